package com.velsano.atfield.bean;

/**
 * One row of the activities list. activityDate holds the time in milliseconds as a decimal string.
 */
public class ActivityListBean {
	private String activityTitle;
	private String activityContent;
	private String activityDate;
	public String getActivityTitle() {
		return activityTitle;
	}
	public void setActivityTitle(String activityTitle) {
		this.activityTitle = activityTitle;
	}
	public String getActivityContent() {
		return activityContent;
	}
	public void setActivityContent(String activityContent) {
		this.activityContent = activityContent;
	}
	public String getActivityDate() {
		return activityDate;
	}
	public void setActivityDate(String activityDate) {
		this.activityDate = activityDate;
	}
	/**
	 * The argument order is content, date, title.
	 */
	public ActivityListBean(String activityContent, String activityDate, String activityTitle) {
		this.activityContent = activityContent;
		this.activityDate = activityDate;
		this.activityTitle = activityTitle;
	}
}
