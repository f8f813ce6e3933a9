/*
 * Draws a progress overlay on top of the loaded image. When a percent is set, the image is
 * darkened, an optional checkbox is centred, and a vertical bar with a percentage label rises from
 * the bottom centre. The setters do not redraw, so callers set percent and chosen state and then
 * call invalidateView.
 */
package com.velsano.atfield.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.velsano.atfield.R;
import com.velsano.utils.ImageUtils;

/**
 * Draw on image view
 */
public class CustomDrawImageView extends SimpleDraweeView {
    private Paint redPaint, whitePaint, grayPaint;
    /**
     * -1 means no overlay, and any other value draws it; values outside 0 to 100 are drawn as
     * given.
     */
    private int percent = -1;
    private boolean choosen = false;

    public CustomDrawImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);

        initPaints();
    }

    public CustomDrawImageView(Context context) {
        super(context);

        initPaints();
    }

    public CustomDrawImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaints();
    }

    public CustomDrawImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initPaints();
    }

    /**
     * Every constructor calls this, so the paints exist before the first onDraw.
     */
    private void initPaints() {
        redPaint = new Paint();
        redPaint.setColor(Color.RED);
        redPaint.setStrokeWidth(5); //set line thinkness here.
        whitePaint = new Paint();
        whitePaint.setColor(Color.WHITE);
        whitePaint.setStrokeWidth(5); //set line thinkness here.
        whitePaint.setTextSize(90);
        whitePaint.setTextAlign(Paint.Align.CENTER);
        grayPaint = new Paint();
        grayPaint.setColor(Color.GRAY);
        grayPaint.setStrokeWidth(5); //set line thinkness here.
        grayPaint.setTextSize(90);
        grayPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setPercent(final int percent) {
        this.percent = percent;
    }

    public void setIsChoosen(final boolean isChoosen) {
        this.choosen = isChoosen;
    }

    public void invalidateView() {
        invalidate();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        if (percent != -1) {
            // Half-transparent black wash over the whole image.
            canvas.drawColor(Color.parseColor("#7F000000"));

            if (choosen) {
                Drawable normal = getResources().getDrawable(R.drawable.checkbox_normal);
                // Centres the drawable by subtracting its intrinsic size from the view size and
                // halving the remainder.
                canvas.drawBitmap(ImageUtils.drawableToBitmap(normal), (getWidth() - normal.getIntrinsicWidth()) / 2, (getHeight() - normal.getIntrinsicHeight()) / 2, null);
            }

            // The bar can reach at most 80% of the height. With height 500 and percent 50, the top
            // is 500 * (1 - 0.4) = 300, giving a 200-pixel bar, drawn red because 50 >= 50.
            canvas.drawLine(getWidth() / 2, getHeight(), getWidth() / 2, getHeight() * (1 - 0.8f * (percent / 100f)), percent >= 50 ? redPaint : grayPaint);
            // The label sits 10 pixels above the bar's top and is centred horizontally by the
            // paint's CENTER alignment.
            canvas.drawText(percent + "%", getWidth() / 2, getHeight() * (1 - 0.8f * (percent / 100f)) - 10, whitePaint);
        }
    }
}
