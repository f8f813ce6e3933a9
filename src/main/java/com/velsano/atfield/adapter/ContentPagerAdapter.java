/*
 * Feeds a ViewPager with the fragments and tab titles taken from a list of ContentBean entries.
 * The list passed in is kept as given, so the page count, each fragment and each title all come
 * from it.
 */
package com.velsano.atfield.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.velsano.atfield.bean.ContentBean;

import java.util.ArrayList;
import java.util.List;

public class ContentPagerAdapter extends FragmentStatePagerAdapter {

	private FragmentManager fragmentManager;
	private List<ContentBean> contents = new ArrayList<ContentBean>();
	public ContentPagerAdapter(FragmentManager fm, List<ContentBean> contents) {
		super(fm);
		this.fragmentManager = fm;
		this.contents = contents;
	}
	@Override
	public Fragment getItem(int position) {
		return contents.get(position).getContent();
	}

	@Override
	public int getCount() {
		return contents.size();
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return contents.get(position).getTitle();
	}
	
	/**
	 * Returning POSITION_NONE makes the ViewPager treat every page as removed on
	 * notifyDataSetChanged, so all pages are rebuilt from the current list instead of being kept.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
