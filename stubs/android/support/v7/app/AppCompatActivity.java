// Stand-in for the support library's android.support.v7.app.AppCompatActivity: a FragmentActivity
// whose action bar is a Toolbar from its own layout (getSupportActionBar is null until a toolbar
// is set); getSupportFragmentManager comes from FragmentActivity.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends FragmentActivity {

    private ActionBar actionBar;

    /** The toolbar shows the activity's title until it is set otherwise. */
    public void setSupportActionBar(Toolbar toolbar) {
        actionBar = toolbar == null ? null : new ActionBar(toolbar);
        if (toolbar != null) {
            toolbar.setTitle(getTitle());
        }
    }

    public ActionBar getSupportActionBar() {
        return actionBar;
    }
}
