/*
 * Shows toasts from any thread by posting them to the UI thread with the application context. A
 * null activity, or empty text, produces no toast. Text toasts always use the long duration, while
 * resource-id toasts offered here use the short one.
 */
package com.velsano.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {
	/**
	 * Always long; callers cannot choose the duration through this method.
	 */
	public static void showToast(Activity context, String text)
	{
		showLongToast(context, text);
	}
	
	/**
	 * Resolves the string first, so it goes through the long text path, not showToastResource.
	 */
	public static void showToastById(Activity context, int resId) {
		if (context != null) {
			showToast(context, context.getString(resId));
		}
	}
	
	private static void showToastResource(final Activity activity, final int resId, final int duration) {
		if (activity != null) {
			// The application context outlives the activity, so the queued toast does not depend
			// on the activity staying alive.
			final Context appContext = activity.getApplication();
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(appContext, resId, duration).show();
				}
			});
		}
	}
	
	private static void showToastText(final Activity activity, final String text, final int duration) {
		// Empty or null text is skipped, so no blank toast appears.
		if (activity != null && !TextUtils.isEmpty(text)) {
			final Context appContext = activity.getApplication();
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(appContext, text, duration).show();
				}
			});
		}
	}
	
	public static void showShortToastById(final Activity activity, final int resId) {
		showToastResource(activity, resId, Toast.LENGTH_SHORT);
	}


	public static void showLongToast(final Activity activity, final String text) {
		showToastText(activity, text, Toast.LENGTH_LONG);
	}
}
