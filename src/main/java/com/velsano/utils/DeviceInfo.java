/*
 * Reports device and app facts as simple values: the package version code and name, bucketed
 * screen density and size labels, pixel resolution, and a language-country locale tag. Most
 * methods return a fallback (0, an empty string or "Unknown") when given a null context.
 * getScreenResolution is the exception: it needs an Activity.
 */
package com.velsano.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * This helper class is intended to abstract the data source for user's device
 * information.
 */
public class DeviceInfo {
	/**
	 * Looks up this app's own package, so NameNotFoundException is only logged and 0 is returned.
	 */
	public static int getVersionCode(Context context) {
		int version = 0;
		try {
			if (context != null) {
				PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				version = info.versionCode;
			}

		} catch (PackageManager.NameNotFoundException e) {
			FkLog.error("e: " + e.getLocalizedMessage());
		}

		return version;
	}

	public static String getVersionName(Context context) {
		String versionName = "";
		try {
			if (context != null) {
				PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				versionName = info.versionName;
			}
		} catch (PackageManager.NameNotFoundException e) {
			FkLog.error("e: " + e.getLocalizedMessage());
		}
		return versionName;
	}

	public static String getScreenDensityName(Context context) {
		String densityName = "Unknown";
		if (context == null) {
			return densityName;
		}

		// Only exact matches to the five listed constants are named. Any other densityDpi, such as
		// low or in-between values, stays "Unknown".
		int density = context.getResources().getDisplayMetrics().densityDpi;
		switch (density) {
			case DisplayMetrics.DENSITY_MEDIUM:
				densityName = "MDPI";
				break;
			case DisplayMetrics.DENSITY_HIGH:
				densityName = "HDPI";
				break;
			case DisplayMetrics.DENSITY_XHIGH:
				densityName = "XHDPI";
				break;
			case DisplayMetrics.DENSITY_XXHIGH:
				densityName = "XXHDPI";
				break;
			case DisplayMetrics.DENSITY_XXXHIGH:
				densityName = "XXXHDPI";
				break;
		}
		return densityName;
	}

	public static String getScreenSizeName(Context context) {
		String screenSizeName = "Unknown";
		if (context == null) {
			return screenSizeName;
		}

		// The mask keeps only the size bits of screenLayout. Sizes with no case below, such as
		// extra large or undefined, stay "Unknown".
		int screenSize = context.getResources().getConfiguration().screenLayout &
				Configuration.SCREENLAYOUT_SIZE_MASK;

		switch (screenSize) {
			case Configuration.SCREENLAYOUT_SIZE_SMALL:
				screenSizeName = "Small screen";
				break;
			case Configuration.SCREENLAYOUT_SIZE_NORMAL:
				screenSizeName = "Normal screen";
				break;
			case Configuration.SCREENLAYOUT_SIZE_LARGE:
				screenSizeName = "Large screen";
				break;
		}
		return screenSizeName;
	}

	public static String getScreenResolution(Context context) {
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		// Produces width*height in current pixels, so the values swap when orientation changes.
		return String.format("%d*%d", width, height);
	}

	/**
	 * Joins language and country, e.g. "en-US". A locale without a country gives "en-".
	 */
	public static String getLocale() {
		String country = Locale.getDefault().getCountry();
		return String.format("%s-%s",
				Locale.getDefault().getLanguage(),
				country);
	}
}
