package com.velsano.atfield.bean.gfservicelist;

import java.io.Serializable;

/**
 * One entry of the "basic" services. Nothing reads any of its members.
 */
public class GFBasicBean implements Serializable {
    public static final String TAG = "GFBasic";

    public static final long serialVersionUID = 20150830L;
}
