package com.velsano.atfield.bean.gfservicelist;

import java.io.Serializable;

/**
 * One entry of the "activities" services. Nothing reads any of its members.
 */
public class GFActivityBean implements Serializable {
    public static final String TAG = "GFActivity";

    public static final long serialVersionUID = 20150830L;
}
