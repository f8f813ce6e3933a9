/*
 * Plain holder that pairs a pager page's fragment with its title and a boolean flag. It has no
 * constructor, so the fields start as null or false until they are set.
 */
package com.velsano.atfield.bean;

import android.support.v4.app.Fragment;

/**
 * One pager page: its fragment, its title and a flag.
 */
public class ContentBean {
	private String title;
	private Fragment content;
	private boolean flag;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public Fragment getContent() {
		return content;
	}
	public void setContent(Fragment content) {
		this.content = content;
	}
	public boolean isFlag() {
		return flag;
	}
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
