/*
 * Replacement for xUtils 2's BitmapUtils. The app only creates instances (LoginActivity,
 * local_pics_library.ImageUtill) and never asks one to load an image, so only the two
 * constructors are here and they have nothing to set up.
 */
package com.lidroid.xutils;

import android.content.Context;

public class BitmapUtils {

	public BitmapUtils(Context context) {
	}

	/** diskCachePath, memoryCachePercent and diskCacheSize would size the caches of loaded images. */
	public BitmapUtils(Context context, String diskCachePath, float memoryCachePercent, int diskCacheSize) {
	}
}
