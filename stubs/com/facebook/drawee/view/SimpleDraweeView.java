// Stand-in for Fresco's com.facebook.drawee.view.SimpleDraweeView: an ImageView that shows the
// image at a URI. http(s) URIs are downloaded and decoded on Fresco's background threads and shown
// on the main thread; res:///<id> shows that drawable resource; other URIs (file, content,
// android.resource) go to ImageView.setImageURI.
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SimpleDraweeView extends ImageView {

    private static final String TAG = "SimpleDraweeView";

    /** The URI last asked for; a download that finishes after another request is dropped. */
    private Uri requestedUri;
    /** Width divided by height; 0 leaves the measured size alone. */
    private float aspectRatio;

    /**
     * The hierarchy argument is ignored here, unlike Fresco, where it becomes the view's drawee
     * hierarchy with its placeholders and scale type.
     */
    public SimpleDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context);
    }

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageURI(final Uri uri) {
        requestedUri = uri;
        if (uri == null) {
            setImageDrawable(null);
            return;
        }
        String scheme = uri.getScheme();
        if ("res".equals(scheme)) {
            setImageResource(Integer.parseInt(uri.getLastPathSegment()));
        } else if ("http".equals(scheme) || "https".equals(scheme)) {
            setImageDrawable(null);
            // Each http(s) request downloads and decodes afresh, with no memory or disk cache,
            // unlike Fresco's image pipeline, which caches images.
            Fresco.getFetchExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = download(uri);
                    if (bitmap == null) {
                        return;
                    }
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (uri.equals(requestedUri)) {
                                setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            });
        } else {
            super.setImageURI(uri);
        }
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (aspectRatio > 0 && getMeasuredWidth() > 0) {
            setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() / aspectRatio));
        }
    }

    private static Bitmap download(Uri uri) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                Log.w(TAG, "HTTP " + status + " for " + uri);
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Log.w(TAG, "could not load " + uri, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
