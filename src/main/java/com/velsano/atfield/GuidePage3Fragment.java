/*
 * Final welcome guide page, whose start button ends onboarding. A click stores the first-launch
 * flag as false in AppDataStore, opens LoginActivity and finishes the host activity.
 */
package com.velsano.atfield;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.velsano.utils.AppDataStore;

public class GuidePage3Fragment extends BaseFragment{
    private Button startButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.guide_page3,container,false);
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
        // The layout must contain a Button with id ib_start, or the cast or the listener call
        // fails.
        startButton= (Button) view.findViewById(R.id.ib_start);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is cleared before the activity switch, so it is already stored by the
                // time LoginActivity starts.
                AppDataStore.setFirstLaunch(false);
                startActivity(new Intent(getActivity(),LoginActivity.class));
                // Finishing the host removes the guide from the back stack, so Back from login
                // does not return here.
                getActivity().finish();
            }
        });
    }

    @Override
    protected void initListener() {

    }
}
