/*
 * Settings screen with three tappable text rows. Feedback hands off to IntentUtils to send a
 * support email. About shows a dialog with the installed version name and code. Terms opens a
 * fixed web address through IntentUtils. Views are looked up in initView and wired in
 * initListener, so that order inside onCreateView must be kept.
 */
package com.velsano.atfield;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velsano.utils.IntentUtils;

public class SettingsFragment extends BaseFragment{
    private TextView feedbackText;
    private TextView aboutText;
    private TextView tosText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.settings,container,false);
        initData();
        // initListener dereferences the TextViews found here, so initView must run first.
        initView(view);
        initListener();
        return view;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View view) {
        // All three ids must exist in the settings layout, or the listeners below throw on a null
        // view.
        feedbackText= (TextView) view.findViewById(R.id.tv_feedback);
        aboutText= (TextView) view.findViewById(R.id.tv_about);
        tosText= (TextView) view.findViewById(R.id.tv_tos);
    }

    @Override
    protected void initListener() {
        feedbackText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // IntentUtils builds and launches the email intent from the hosting activity.
                IntentUtils.sendSupportEmail(getActivity());
            }
        });
        aboutText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAboutDialog();
            }
        });
        tosText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTos();
            }
        });
    }

    private void showAboutDialog() {
        // The dialog is built on the activity context, so the fragment must be attached when About
        // is tapped.
        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
        String versionName="1.0";
        int versionCode=1;
        // If the package lookup throws, the dialog still opens and shows the fallback values "1.0"
        // and 1.
        try {
            PackageInfo pi=getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(),0);
            versionName=pi.versionName;
            versionCode=pi.versionCode;
        }catch (Exception e){
            // fall back to the default version values
        }

        // The format string receives versionName as its first argument and versionCode as its
        // second, so settings_about must have placeholders in that order.
        builder.setMessage(String.format(getString(R.string.settings_about),versionName,versionCode))
                .setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        // The OK listener is empty, so tapping the button only dismisses the dialog.
        builder.create().show();
    }

    /**
     * The terms link is hard-coded, and IntentUtils opens it from the current activity.
     */
    private void openTos(){
        IntentUtils.openUrl(getActivity(),"http://app.example/tos");
    }
}
