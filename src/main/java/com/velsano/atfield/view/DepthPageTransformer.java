package com.velsano.atfield.view;

import android.view.View;

/**
 * Depth page animator
 */
public class DepthPageTransformer implements VerticalViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.8f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();

        // Position is relative to the centred page: 0 is centred, -1 is one page above, 1 is one
        // page below.
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen above.
            view.setAlpha(0);

        } else if (position <= 1) { // [-1,1]
            // Modify the default slide transition to shrink the page as well
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            // Scale is clamped at MIN_SCALE: position 0.1 gives 0.9, while 0.5 gives 0.85. Height
            // 1000 at scale 0.9 gives vertMargin 50.
            float vertMargin = pageHeight * (1 - scaleFactor) / 2;
            float horzMargin = pageWidth * (1 - scaleFactor) / 2;
            if (position < 0) {
                view.setTranslationY(horzMargin - vertMargin / 2);
            } else {
                view.setTranslationY(-horzMargin + vertMargin / 2);
            }

            // Scale the page down (between MIN_SCALE and 1)
            view.setScaleX(scaleFactor);
            // Alpha maps scale 0.85 to 1 linearly onto 0.8 to 1, so scale 0.925 gives alpha 0.9.
            view.setScaleY(scaleFactor);

            // Fade the page relative to its size.
            view.setAlpha(MIN_ALPHA +
                    (scaleFactor - MIN_SCALE) /
                            (1 - MIN_SCALE) * (1 - MIN_ALPHA));

        } else { // (1,+Infinity]
            // This page is way off-screen below.
            view.setAlpha(0);
        }
    }
}
