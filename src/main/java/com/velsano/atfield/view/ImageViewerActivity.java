/*
 * Shows one image full screen: it reads the URL from the "url" intent extra, loads it into a
 * square drawee view, and closes on the back button.
 */
package com.velsano.atfield.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gc.materialdesign.views.ButtonFlat;
import com.velsano.atfield.R;
import com.velsano.utils.ImageUtils;

public class ImageViewerActivity extends BaseActivity {
    private SimpleDraweeView imageView;
    private ButtonFlat backButton;

    private String imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageviewer);

        readImageUrl();

        initViews();

        setListeners();
    }

    private void readImageUrl() {
        Intent requestIntent = getIntent();

        // Null when the extra is absent; initViews then skips loading.
        imageUrl = requestIntent.getStringExtra("url");
    }

    private void initViews() {
        imageView = (SimpleDraweeView) findViewById(R.id.iv_main);
        // An aspect ratio of 1.0 makes the height equal the width.
        imageView.setAspectRatio(1.0f);

        if (!TextUtils.isEmpty(imageUrl)) {
            ImageUtils.loadImage(imageView, imageUrl);
        }

        backButton = (ButtonFlat) findViewById(R.id.bt_back);
    }

    private void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
