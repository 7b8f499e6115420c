package cn.lanrevo.util;

import android.graphics.Bitmap;

/**
 * Receives a fetched image on the main thread, with the URL it was asked for.
 */
public interface BitmapCallback {
	void onBitmapLoaded(Bitmap bitmap, String url);
}
