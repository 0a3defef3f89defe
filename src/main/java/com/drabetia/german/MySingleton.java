/*
 * The queue and loader are built once, on the application context, and the first caller's context
 * is not kept; later calls return the same loader whatever context they pass.
 */
package com.drabetia.german;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * One Volley request queue for the app, and an image loader on it that keeps recent images in memory.
 */
public class MySingleton {
	private static MySingleton instance;
	private final ImageLoader imageLoader;

	private MySingleton(Context context) {
		RequestQueue requestQueue = Volley.newRequestQueue(context.getApplicationContext());
		imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
			// LruCache counts entries here, not bytes, because sizeOf is not overridden, so at
			// most 20 bitmaps stay cached and the least recently used goes first.
			private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

			@Override
			public Bitmap getBitmap(String url) {
				return cache.get(url);
			}

			@Override
			public void putBitmap(String url, Bitmap bitmap) {
				cache.put(url, bitmap);
			}
		});
	}

	public static synchronized MySingleton getInstance(Context context) {
		if (instance == null)
			instance = new MySingleton(context);
		return instance;
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}
}
