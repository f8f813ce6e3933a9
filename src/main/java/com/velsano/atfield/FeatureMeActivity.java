/*
 * Turns the stored feature-me config into list rows for one picture. onCreate copies each
 * configured package into a FeatureListBean, then hands the rows, the "data" extra and this
 * activity to FeatureListAdapter on a vertical RecyclerView.
 */
package com.velsano.atfield;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.velsano.atfield.adapter.FeatureListAdapter;
import com.velsano.atfield.bean.FeatureListBean;
import com.velsano.atfield.bean.FeatureMeConfigBean;
import com.velsano.atfield.bean.FeatureMeConfigListBean;
import com.velsano.atfield.view.BaseActivity;
import com.velsano.utils.AppDataStore;

import java.util.ArrayList;

/**
 * The feature-me packages for one picture. The intent's "data" extra is the picture's JSON, which
 * FeatureListAdapter sends with the chosen package.
 */
public class FeatureMeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_featureme);

        // A missing config, or a config with no list, leaves this empty, so the screen shows no
        // rows instead of failing.
        ArrayList<FeatureListBean> features = new ArrayList<FeatureListBean>();
        FeatureMeConfigListBean config = AppDataStore.getFeatureMeConfig();
        if (config != null && config.getList() != null) {
            for (FeatureMeConfigBean item : config.getList()) {
                // The constructor arguments go in the order desc, gems, followers, title, which is
                // not the bean's field order.
                features.add(new FeatureListBean(item.getDesc(), item.getGems(), item.getFollowers(), item.getTitle()));
            }
        }

        RecyclerView list = (RecyclerView) findViewById(R.id.rv_featurelist);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // getStringExtra returns null when the "data" extra is absent, and that null goes on to
        // the adapter.
        list.setAdapter(new FeatureListAdapter(features, getIntent().getStringExtra("data"), this));
    }
}
