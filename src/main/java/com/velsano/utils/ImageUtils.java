/*
 * Image helpers: one points a SimpleDraweeView at a URL, one decodes a file into a Drawable, and
 * one turns any Drawable into a Bitmap by drawing it when it is not already backed by one.
 */
package com.velsano.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;

public class ImageUtils {

    public static void loadImage(SimpleDraweeView view, String url) {
        view.setImageURI(Uri.parse(url));
    }

    /** The picture stored at filePath, or null when there is none. */
    public static Drawable loadImage(Context context, String filePath) {
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is returned as it is, not copied, so drawing on the result
        // also changes what the drawable shows.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size, such as a plain color that reports -1, still get a 1x1
        // bitmap, because createBitmap rejects a width or height of zero or less.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds are set to the bitmap's size before drawing, or the drawable would paint at
        // whatever bounds it had before.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
