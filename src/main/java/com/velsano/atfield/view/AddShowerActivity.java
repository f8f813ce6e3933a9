/*
 * Shows one app offer at a time. On creation it fills a static offer list once, finds its views,
 * wires the back button, then binds the first offer in that list whose app is not installed.
 * Binding removes offers from the shared list, so each later opening of this screen starts further
 * down the same list. The download button works in two steps: the first tap records a click for
 * the offer, and every later tap asks for a check of the same app id.
 */
package com.velsano.atfield.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gc.materialdesign.views.ButtonFlat;
import com.velsano.atfield.R;
import com.velsano.atfield.entity.AdData;
import com.velsano.atfield.manager.SelfOfferManager;
import com.velsano.utils.Analytics;
import com.velsano.utils.ImageUtils;

import java.util.List;

public class AddShowerActivity extends BaseActivity {
    private SimpleDraweeView headerImage;
    private ButtonFlat backButton;
    private TextView nameView;
    private TextView contentView;
    private Button downloadButton;
    /**
     * Static, so it outlives this activity and is shared by every instance; an offer removed by
     * one screen is gone for the next.
     */
    private static List<AdData> availableOffers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addshower);

        loadAvailableOffers();

        initViews();

        setListeners();
    }

    private void loadAvailableOffers() {
        // Fetches only while the field is null; a list emptied by earlier bindings stays non-null
        // and is not fetched again.
        if (availableOffers == null) {
            //Get current available offers
            availableOffers = SelfOfferManager.INSTANCE.getAvailableSelfofferRecords();
        }
    }

    private void initViews() {
        headerImage = (SimpleDraweeView) findViewById(R.id.iv_header);
        backButton = (ButtonFlat) findViewById(R.id.bt_back);
        nameView = (TextView) findViewById(R.id.tv_name);
        contentView = (TextView) findViewById(R.id.tv_content);
        downloadButton = (Button) findViewById(R.id.bt_download);
    }

    private void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        showOffer();
    }

    private void showOffer() {
        bindNextOffer();
    }

    /**
     * Bind the next offer in current offer list
     */
    private void bindNextOffer() {
        AdData next = null;

        // Takes offers from the front until one is kept or the list runs out. For example, with [A
        // installed, B not installed], A is removed and dropped, then B is removed and bound,
        // leaving an empty list.
        while (next == null && (availableOffers != null && (availableOffers.size() > 0))) {
            next = availableOffers.remove(0);

            //Skip if installed
            if (SelfOfferManager.INSTANCE.isAppInstalled(next.getAppId())) {
                next = null;
            }
        }

        // When every offer was skipped or the list was empty, the views keep their layout
        // defaults.
        if (next != null) {
            final AdData current = next;

            String iconThumb = next.getImageUrl();

            if (!TextUtils.isEmpty(iconThumb)) {
                ImageUtils.loadImage(headerImage, iconThumb);
            }

            nameView.setText(next.getAppName());
            contentView.setText(next.getDescription());
            downloadButton.setText("Earn " + next.getPrice() + " Gems");

            // Replaces the listener set in setListeners, and the button text serves as the state.
            // The first tap sees "Earn N Gems", so the else branch records a click and switches
            // the text to the check string; every later tap matches that string and asks for a
            // check instead.
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Button button = (Button) view;
                    if (button.getText().equals(getString(R.string.uesr_button_check))) {
                        Analytics.logEvent(AddShowerActivity.this, "click_check_button");
                        SelfOfferManager.INSTANCE.check(current.getAppId());
                    } else {
                        Analytics.logEvent(AddShowerActivity.this, "click_download_button");
                        button.setText(getString(R.string.uesr_button_check));
                        SelfOfferManager.INSTANCE.click(current.getAppId());
                    }
                }
            });
        }
    }

}
