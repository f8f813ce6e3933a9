/*
 * Wraps a list of FeatureMeConfigBean entries in a Serializable holder, with a TAG constant and a
 * printable form.
 */
package com.velsano.atfield.bean;

import java.io.Serializable;
import java.util.List;

public class FeatureMeConfigListBean implements Serializable{
    public final static String TAG = "FeatureMeConfigList";
    /**
     * A fixed serialVersionUID keeps saved forms readable as long as the class's fields stay
     * compatible.
     */
    public final static long serialVersionUID =20150831L;
    private List<FeatureMeConfigBean> list;

    public List<FeatureMeConfigBean> getList() {
        return list;
    }

    public void setList(List<FeatureMeConfigBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "FeatureMeConfigListBean{" +
                "list=" + list +
                '}';
    }
}
