package com.velsano.atfield.bean;

import java.io.Serializable;

/**
 * One feature-me package: title, description, the gems it costs and the followers it brings.
 * Field names are the JSON keys of the stored list.
 */
public class FeatureMeConfigBean implements Serializable {
    public final static long serialVersionUID = 20150831L;

    private String title;
    private String desc;
    private int gems;
    private int followers;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getGems() {
        return gems;
    }

    public void setGems(int gems) {
        this.gems = gems;
    }

    public int getFollowers() {
        return followers;
    }

    public void setFollowers(int followers) {
        this.followers = followers;
    }

    @Override
    public String toString() {
        return "FeatureMeConfigBean{" +
                "title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", gems=" + gems +
                ", followers=" + followers +
                '}';
    }
}
