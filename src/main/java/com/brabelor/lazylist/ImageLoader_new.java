package com.brabelor.lazylist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.brabelor.utilities.MyLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Shows images from links in ImageViews: a plain placeholder at once, the image once it is
 * loaded off the UI thread. Loaded images are kept in a memory cache. A row that was reused for
 * another link in the meantime keeps its new link's image.
 */
public class ImageLoader_new {

	private static final int PLACEHOLDER_COLOR = Color.DKGRAY;
	private static final int TIMEOUT_MILLIS = 30000;

	/**
	 * Shared by every loader, so adapters made again and again do not add threads.
	 */
	private static final ExecutorService executorService = Executors.newFixedThreadPool(3,
			new ThreadFactory() {

				@Override
				public Thread newThread(Runnable runnable) {
					Thread thread = new Thread(runnable, "ImageLoader_new");
					thread.setDaemon(true);
					return thread;
				}
			});

	private final LruCache<String, Bitmap> memoryCache;
	/**
	 * The link each ImageView is meant to show now.
	 */
	private final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader_new(Context context) {
		// An eighth of the heap, counted in kilobytes.
		int iCacheSizeKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		memoryCache = new LruCache<String, Bitmap>(iCacheSizeKb) {

			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return Math.max(1, bitmap.getByteCount() / 1024);
			}
		};
	}

	public void DisplayImage(String url, ImageView imageView) {
		if (url == null || url.length() == 0) {
			imageViews.remove(imageView);
			imageView.setImageDrawable(new ColorDrawable(PLACEHOLDER_COLOR));
			return;
		}
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageDrawable(new ColorDrawable(PLACEHOLDER_COLOR));
		executorService.submit(new PhotoLoader(url, imageView));
	}

	private boolean isMeantFor(ImageView imageView, String url) {
		return url.equals(imageViews.get(imageView));
	}

	private Bitmap loadBitmap(String url) {
		URLConnection connection = null;
		InputStream in = null;
		try {
			connection = new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT_MILLIS);
			connection.setReadTimeout(TIMEOUT_MILLIS);
			in = connection.getInputStream();
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			MyLog.e("ImageLoader_new", "cannot load " + url + ": " + e.getMessage());
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					MyLog.e("ImageLoader_new", "close failed: " + e.getMessage());
				}
			}
			if (connection instanceof HttpURLConnection) {
				((HttpURLConnection) connection).disconnect();
			}
		}
	}

	/**
	 * Loads one link off the UI thread and hands the result to the main thread.
	 */
	private class PhotoLoader implements Runnable {

		private final String url;
		private final ImageView imageView;

		PhotoLoader(String url, ImageView imageView) {
			this.url = url;
			this.imageView = imageView;
		}

		@Override
		public void run() {
			if (!isMeantFor(imageView, url)) {
				return;
			}
			Bitmap bitmap = memoryCache.get(url);
			if (bitmap == null) {
				bitmap = loadBitmap(url);
				if (bitmap != null) {
					memoryCache.put(url, bitmap);
				}
			}
			if (bitmap != null) {
				handler.post(new BitmapDisplayer(bitmap, url, imageView));
			}
		}
	}

	/**
	 * Sets a loaded image on the UI thread, unless the view now shows another link.
	 */
	private class BitmapDisplayer implements Runnable {

		private final Bitmap bitmap;
		private final String url;
		private final ImageView imageView;

		BitmapDisplayer(Bitmap bitmap, String url, ImageView imageView) {
			this.bitmap = bitmap;
			this.url = url;
			this.imageView = imageView;
		}

		@Override
		public void run() {
			if (isMeantFor(imageView, url)) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}
