// Stand-in for the support library's android.support.v7.app.ActionBar, as returned by
// AppCompatActivity.getSupportActionBar(): here it fronts the activity's Toolbar.
package android.support.v7.app;

import android.support.v7.widget.Toolbar;

public class ActionBar {

    private final Toolbar toolbar;

    ActionBar(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    public void setTitle(CharSequence title) {
        toolbar.setTitle(title);
    }
}
