/*
 * Groups the six category lists of a service listing, named iap, consume, activities, basic,
 * dailylogin and recall, and each of them is a list bean that carries a package name and its
 * entries. GFServicesList wraps one instance, and FetchServiceListRes carries that wrapper as its
 * data, so a parsed reply is walked as data, then packages, then one category. Any slot stays null
 * when its key is missing from the payload.
 */
package com.velsano.atfield.bean.gfservicelist;

import java.io.Serializable;

public class GFPackagesBean implements Serializable {
    public static final String TAG = "GFPackages";

    public static final long serialVersionUID = 20150830L;

    private GFIapListBean iap;
    private GFConsumeListBean consume;
    private GFActivitiesListBean activities;
    private GFBasicListBean basic;
    private GFDailyLoginListBean dailylogin;
    /**
     * The Java type is GFRecalListBean, while the JSON key is recall, which Gson takes from the
     * field name.
     */
    private GFRecalListBean recall;

    public GFActivitiesListBean getActivities() {
        return activities;
    }

    public void setActivities(GFActivitiesListBean activities) {
        this.activities = activities;
    }

    public GFIapListBean getIap() {
        return iap;
    }

    public void setIap(GFIapListBean iap) {
        this.iap = iap;
    }

    public GFConsumeListBean getConsume() {
        return consume;
    }

    public void setConsume(GFConsumeListBean consume) {
        this.consume = consume;
    }

    public GFBasicListBean getBasic() {
        return basic;
    }

    public void setBasic(GFBasicListBean basic) {
        this.basic = basic;
    }

    public GFDailyLoginListBean getDailylogin() {
        return dailylogin;
    }

    public void setDailylogin(GFDailyLoginListBean dailylogin) {
        this.dailylogin = dailylogin;
    }

    public GFRecalListBean getRecall() {
        return recall;
    }

    public void setRecall(GFRecalListBean recall) {
        this.recall = recall;
    }


    @Override
    public String toString() {
        return "GFPackagesBean{" +
                "activities=" + activities +
                ", iap=" + iap +
                ", consume=" + consume +
                ", basic=" + basic +
                ", dailylogin=" + dailylogin +
                ", recall=" + recall +
                '}';
    }
}
