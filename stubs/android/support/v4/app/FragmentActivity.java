// Stand-in for the support library's android.support.v4.app.FragmentActivity: an activity that
// hosts support fragments through its FragmentManager, runs their pending transactions when it
// starts, and passes its resume, pause and destroy on to them.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    private final FragmentManager fragments = new FragmentManager(this);

    public FragmentManager getSupportFragmentManager() {
        return fragments;
    }

    /** Runs the transactions committed so far, as the library does when the activity starts. */
    @Override
    protected void onStart() {
        super.onStart();
        fragments.execPendingActions();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        fragments.dispatchResume();
    }

    @Override
    protected void onPause() {
        fragments.dispatchPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        fragments.dispatchDestroy();
        super.onDestroy();
    }
}
