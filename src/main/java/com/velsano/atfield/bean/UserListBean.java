/*
 * Carries one row of user data, which is either an ad, made with the AdData constructor, or a user
 * entry with a feed, names, coin and like counts, image URLs and a rate. isAd tells the two apart
 * by whether adData is set. The feed constructor starts feedStatus at UNFOLLOW. A bean built from
 * AdData leaves every other field at its default: null objects, zeros and false.
 */
package com.velsano.atfield.bean;

import com.velsano.atfield.InterFace.FeedStatus;
import com.velsano.atfield.entity.AdData;
import com.velsano.atfield.entity.MediaFeedData;

public class UserListBean {
    /**
     * likeexpected, quota and undelivered are set by neither constructor, so they stay 0 until
     * their setters are called.
     */
    private float likeexpected;
    private float quota;
    private float undelivered;
    private MediaFeedData userFeed;
    private String userBlogName;
    private int userFollowCoin;
    private int userLikesNum;
    private String userHeaderURL;
    private String userNickName;
    private FeedStatus feedStatus;
    /**
     * Starts false for both kinds of bean.
     */
    private boolean hasclicked=false;
    private float rate;
    private String userPicURL;

    private AdData adData;

    /**
     * Only adData is set here, so getUserFeed returns null and feedStatus stays null for such a
     * bean.
     */
    public UserListBean(AdData adData) {
        this.adData = adData;
    }
    public AdData getAdData() {
        return adData;
    }

    public void setAdData(AdData adData) {
        this.adData = adData;
    }

    /**
     * True for any bean whose adData is non-null, including a user bean later given AdData through
     * setAdData.
     */
    public boolean isAd() {
        return adData != null;
    }

    /**
     * adData stays null here, so isAd is false. The picture URL comes after the nickname and
     * before rate in the argument list.
     */
    public UserListBean(MediaFeedData userFeed, String userBlogName, int userFollowCoin, int userLikesNum, String userHeaderURL, String userNickName, String userPicURL, float rate) {
        this.userFeed = userFeed;
        this.userBlogName = userBlogName;
        this.userFollowCoin = userFollowCoin;
        this.userLikesNum = userLikesNum;
        this.userHeaderURL = userHeaderURL;
        this.userNickName = userNickName;
        this.feedStatus=FeedStatus.UNFOLLOW;
        this.userPicURL = userPicURL;
        this.rate=rate;
    }


    /**
     * UserListAdapter turns this feed into a string when it binds the row.
     */
    public MediaFeedData getUserFeed() {
        return userFeed;
    }

    public void setUserFeed(MediaFeedData userFeed) {
        this.userFeed = userFeed;
    }

    public String getUserBlogName() {
        return userBlogName;
    }

    public void setUserBlogName(String userBlogName) {
        this.userBlogName = userBlogName;
    }

    public int getUserFollowCoin() {
        return userFollowCoin;
    }

    public void setUserFollowCoin(int userFollowCoin) {
        this.userFollowCoin = userFollowCoin;
    }

    public int getUserLikesNum() {
        return userLikesNum;
    }

    public void setUserLikesNum(int userLikesNum) {
        this.userLikesNum = userLikesNum;
    }

    public String getUserHeaderURL() {
        return userHeaderURL;
    }

    public void setUserHeaderURL(String userHeaderURL) {
        this.userHeaderURL = userHeaderURL;
    }


    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getUserPicURL() {
        return userPicURL;
    }

    public void setUserPicURL(String userPicURL) {
        this.userPicURL = userPicURL;
    }

    public FeedStatus getFeedStatus() {
        return feedStatus;
    }

    public void setFeedStatus(FeedStatus feedStatus) {
        this.feedStatus = feedStatus;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public boolean isHasclicked() {
        return hasclicked;
    }

    public void setHasclicked(boolean hasclicked) {
        this.hasclicked = hasclicked;
    }
    public float getLikeexpected() {
        return likeexpected;
    }
    public void setLikeexpected(float likeexpected) {
        this.likeexpected = likeexpected;
    }

    public float getQuota() {
        return quota;
    }

    public void setQuota(float quota) {
        this.quota = quota;
    }

    public float getUndelivered() {
        return undelivered;
    }

    public void setUndelivered(float undelivered) {
        this.undelivered = undelivered;
    }
}
