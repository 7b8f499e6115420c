package cn.lanrevo.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Images by URL, shared by every instance, since the adapters make one for each row. A URL is
 * fetched once; until it arrives loadBitmap returns null.
 */
public class ImageCache {
	private static final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();
	private static final Handler handler = new Handler(Looper.getMainLooper());

	public Bitmap loadBitmap(final String url, final BitmapCallback callback) {
		synchronized (cache) {
			if (cache.containsKey(url)) {
				return cache.get(url);
			}
			cache.put(url, null);
		}
		new Thread() {
			@Override
			public void run() {
				final Bitmap bitmap = HttpUtils.fetchBitmap(url);
				synchronized (cache) {
					cache.put(url, bitmap);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.onBitmapLoaded(bitmap, url);
					}
				});
			}
		}.start();
		return null;
	}
}
