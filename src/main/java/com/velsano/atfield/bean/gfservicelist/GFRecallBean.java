package com.velsano.atfield.bean.gfservicelist;

import java.io.Serializable;

/**
 * One entry of the "recall" services. Nothing reads any of its members.
 */
public class GFRecallBean implements Serializable {
    public static final String TAG = "GFRecall";

    public static final long serialVersionUID = 20150830L;
}
