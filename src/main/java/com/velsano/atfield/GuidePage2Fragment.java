/*
 * Inflates the guide_page2 layout for the second welcome guide page. The init hooks and the
 * onResume override add no behavior beyond the base fragment, so only the layout's static content
 * is shown.
 */
package com.velsano.atfield;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class GuidePage2Fragment extends BaseFragment{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.guide_page2,container,false);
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

    @Override
    public void onResume() {
        super.onResume();
    }
}
