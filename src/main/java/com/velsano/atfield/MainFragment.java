/*
 * Hosts two feed fragments, the featured feed and the private feed, in a swipeable pager under a
 * tab bar, and keeps the pager, the tabs and the host activity's drawer selection in step. The
 * fragment instances are created along with the MainFragment. Each view creation fills the tab
 * titles from string resources and wraps every fragment in a ContentBean for ContentPagerAdapter.
 * A page swipe and a tab click each update the other control and call notifyPageChanged, while
 * selectTab and refreshCurrent let the host switch tabs or reload the featured feed.
 */
package com.velsano.atfield;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velsano.atfield.adapter.ContentPagerAdapter;
import com.velsano.atfield.bean.ContentBean;
import com.velsano.utils.Analytics;

import it.neokree.materialtabs.MaterialTabHost;
import it.neokree.materialtabs.MaterialTab;
import it.neokree.materialtabs.MaterialTabListener;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends BaseFragment implements MaterialTabListener {

    // Fragments
    private Fragment[] fragments = {
            new FeatureFeedFragment(),
            new PrivateFeedFragment(), // Private Feed
    };

    // Titles
    private static String[] titles = {"", ""};

    // Tab Flag
    private boolean[] tabFlags = {true, true};
    /**
     * initData fills this list anew each time the view is built.
     */
    private List<ContentBean> contents = new ArrayList<ContentBean>();

    /**
     * Tab to show when the view is built; selectTab updates it, including before the view exists.
     */
    private int currentTab = 0;

    private MaterialTabHost tabHost;
    private ViewPager pager;
    private ContentPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.main_fragment, container, false);

        initData();
        initView(rootView);
        initListener();

        return rootView;
    }

    @Override
    protected void initData() {
        // titles is static, so every MainFragment shares it; each view creation overwrites both
        // entries.
        titles[0] = getActivity().getString(R.string.tab_title_feature_feed);
        titles[1] = getActivity().getString(R.string.tab_title_feature_me);

        contents.clear();
        // titles.length bounds the loop, so fragments and tabFlags need at least as many entries;
        // clearing contents first keeps a rebuilt view from doubling the pages.
        for (int i = 0; i < titles.length; i++) {
            ContentBean bean = new ContentBean();

            bean.setTitle(titles[i]);
            bean.setContent(fragments[i]);
            bean.setFlag(tabFlags[i]);

            contents.add(bean);
        }
    }

    @Override
    protected void initView(View rootView) {
        pager = (ViewPager) rootView.findViewById(R.id.vp_main);
        tabHost = (MaterialTabHost) rootView.findViewById(R.id.mth_main);
        tabHost.setAccentColor(getResources().getColor(R.color.accent));


        // Uses the child fragment manager because the pages are fragments nested in this one.
        pagerAdapter = new ContentPagerAdapter(getChildFragmentManager(), contents);
    }

    @Override
    protected void initListener() {
        // add new tabs
        for (int i = 0; i < titles.length; i++) {
            tabHost.addTab(tabHost.newTab().setText(titles[i]).setTabListener(this));
        }

        // set tab text color
        tabHost.setTextColor(Color.WHITE);

        // Redraws the selected tab so it appears with the white text color set just above.
        if (tabHost.getCurrentTab() != null) {
            tabHost.getCurrentTab().getView().postInvalidate();
        }

        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A swipe moves the tab highlight and the drawer selection along with the page.
                tabHost.setSelectedNavigationItem(position);
                notifyPageChanged(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Shows the tab that selectTab stored before the view existed; the listener above moves
        // the tab host with the page.
        pager.setCurrentItem(currentTab);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onTabSelected(MaterialTab tab) {
        tabHost.setSelectedNavigationItem(tab.getPosition());
        notifyPageChanged(tab.getPosition());
        // Positions other than 0 and 1 move only the tab highlight. Changing the page then fires
        // onPageSelected above, which repeats the tab and drawer update for the same position.
        switch (tab.getPosition()) {
            case 0:
                pager.setCurrentItem(0);
                break;
            case 1:
                pager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onTabReselected(MaterialTab tab) {

    }

    @Override
    public void onTabUnselected(MaterialTab tab) {

    }

    /**
     * Before onCreateView tabHost is null, so only currentTab is stored, for initListener to show,
     * and the click logged.
     */
    public void selectTab(int tab) {
        currentTab = tab;
        if (tabHost != null) {
            tabHost.setSelectedNavigationItem(tab);
            pager.setCurrentItem(tab);
        }

        // Analytics
        Analytics.logEvent(getActivity(), "click_tab", "index", String.valueOf(tab));
    }

    /**
     * Only the featured feed page reloads; on the private feed page nothing happens, and before
     * the view exists the call returns at once.
     */
    public void refreshCurrent() {
        if (tabHost == null) {
            return;
        }
        switch (pager.getCurrentItem()) {
            case 0 :
                ((FeatureFeedFragment) fragments[0]).refreshFeed();
                break;
            default:
                break;
        }
    }

    /**
     * The cast throws if the host is not a PreferredActivity; positions other than 0 and 1 leave
     * the drawer unchanged.
     */
    private void notifyPageChanged(int position) {
        switch (position) {
            case 0 :
                ((PreferredActivity) getActivity()).setDrawerSelection(4);
                break;
            case 1 :
                ((PreferredActivity) getActivity()).setDrawerSelection(8);
                break;
            default:
                break;
        }
    }
}
