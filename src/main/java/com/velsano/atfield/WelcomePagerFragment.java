/*
 * Hosts the three guide pages in a ViewPager. initData wraps each page fragment with its flag in a
 * ContentBean and builds a ContentPagerAdapter on the child fragment manager. initView finds the
 * pager. initListener attaches the adapter and reports each selected index to the host activity.
 * These steps depend on one another, so onCreateView must keep the order data, view, listener.
 */
package com.velsano.atfield;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velsano.atfield.adapter.ContentPagerAdapter;
import com.velsano.atfield.bean.ContentBean;

import java.util.ArrayList;
import java.util.List;

public class WelcomePagerFragment extends BaseFragment{
    /**
     * Page fragments are created once per instance of this fragment, and their order sets the
     * swipe order.
     */
    private Fragment[] pages={new GuidePage1Fragment(),new GuidePage2Fragment(),new GuidePage3Fragment()};
    private boolean[] pageFlags={true,true,true};
    private ViewPager viewPager;
    private List<ContentBean> contents=new ArrayList<>();
    private ContentPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.welcome_fragment_main,container,false);
        initData();
        initView(view);
        initListener();
        return view;
    }

    @Override
    protected void initData() {
        // Pages and flags are paired by index, so both arrays must have the same length.
        for(int i=0;i<pages.length;i++){
            ContentBean content=new ContentBean();
            content.setTitle("");
            content.setContent(pages[i]);
            content.setFlag(pageFlags[i]);
            contents.add(content);
        }

        // Child fragments are managed by this fragment's own manager, which ties their lifecycle
        // to it.
        pagerAdapter=new ContentPagerAdapter(getChildFragmentManager(),contents);
    }

    @Override
    protected void initView(View view) {
        viewPager= (ViewPager) view.findViewById(R.id.vp_main);

    }

    @Override
    protected void initListener() {
        // setAdapter needs the adapter from initData and the pager from initView, so it cannot
        // move earlier.
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // The cast makes a host other than WelcomeActivity throw ClassCastException the first
            // time a page is selected.
            @Override
            public void onPageSelected(int position) {
                ((WelcomeActivity)getActivity()).setCurrentPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
