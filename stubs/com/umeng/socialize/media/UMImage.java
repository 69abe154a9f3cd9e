/*
 * Stand-in for the Umeng social SDK's UMImage: the image of a share, an address or a bitmap.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

	private final String url;
	private final Bitmap bitmap;

	public UMImage(Context context, String url) {
		this.url = url;
		this.bitmap = null;
	}

	public UMImage(Context context, Bitmap bitmap) {
		this.url = null;
		this.bitmap = bitmap;
	}

	@Override
	public String toString() {
		return url != null ? url : "bitmap " + bitmap;
	}
}
