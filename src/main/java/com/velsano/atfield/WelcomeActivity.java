package com.velsano.atfield;

import android.os.Bundle;
import android.view.ViewGroup;

import com.velsano.atfield.view.BaseActivity;

/**
 * First-launch guide: shows WelcomePagerFragment's pages with one indicator dot per page. The last
 * page's start button leaves for LoginActivity.
 */
public class WelcomeActivity extends BaseActivity {
    private ViewGroup indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        indicator = (ViewGroup) findViewById(R.id.ll_indicator);
        setCurrentPage(0);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_welcome, new WelcomePagerFragment(), "welcome").commit();
    }

    /**
     * Marks the dot of the page on screen.
     */
    public void setCurrentPage(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            indicator.getChildAt(i).setBackgroundResource(i == position ? R.drawable.indicator_on : R.drawable.indicator_off);
        }
    }
}
