/*
 * Holds one feature offer: a title and content shown as text, a cost shown as a number, and a
 * follower count that FeatureListAdapter sends as follows_expected.
 */
package com.velsano.atfield.bean;

public class FeatureListBean {
	private String featureTitle;
	private String featureContent;
	private int featureCost;
	private int featureFollowerNum;
	public String getFeatureContent() {
		return featureContent;
	}
	public void setFeatureContent(String featureContent) {
		this.featureContent = featureContent;
	}
	public int getFeatureCost() {
		return featureCost;
	}
	public void setFeatureCost(int featureCost) {
		this.featureCost = featureCost;
	}
	public int getFeatureFollowerNum() {
		return featureFollowerNum;
	}
	public void setFeatureFollowerNum(int featureFollowerNum) {
		this.featureFollowerNum = featureFollowerNum;
	}
	public String getFeatureTitle() {
		return featureTitle;
	}
	public void setFeatureTitle(String featureTitle) {
		this.featureTitle = featureTitle;
	}
	/**
	 * Arguments come in the order content, cost, follower count, title, which differs from the
	 * field order, so callers must match this order.
	 */
	public FeatureListBean(String featureContent, int featureCost, int featureFollowerNum, String featureTitle) {
		this.featureContent = featureContent;
		this.featureCost = featureCost;
		this.featureFollowerNum = featureFollowerNum;
		this.featureTitle = featureTitle;
	}
}
