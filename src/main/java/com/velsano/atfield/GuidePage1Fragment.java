/*
 * Inflates the guide_page1 layout for the first welcome guide page. Its data, view and listener
 * hooks are all empty, so the page only shows static layout content.
 */
package com.velsano.atfield;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class GuidePage1Fragment extends BaseFragment{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.guide_page1,container,false);
        initData();
        initView(view);
        initListener();
        return view;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void initListener() {

    }
}
