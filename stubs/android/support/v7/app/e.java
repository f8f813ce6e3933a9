// Stand-in for the support library's AppCompatActivity (android.support.v7.app.e, its obfuscated
// name): a FragmentActivity whose action bar is a Toolbar from its own layout. a(Toolbar) =
// setSupportActionBar, g() = getSupportActionBar (null until a toolbar is set); f() =
// getSupportFragmentManager comes from FragmentActivity.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

public class e extends FragmentActivity {

    private ActionBar actionBar;

    /** setSupportActionBar: the toolbar shows the activity's title until it is set otherwise. */
    public void a(Toolbar toolbar) {
        actionBar = toolbar == null ? null : new ActionBar(toolbar);
        if (toolbar != null) {
            toolbar.setTitle(getTitle());
        }
    }

    /** getSupportActionBar. */
    public ActionBar g() {
        return actionBar;
    }
}
