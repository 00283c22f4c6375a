/*
 * Working replacement for xUtils 2's BitmapUtils, written from this app's calls: display() shows the
 * loading image, reads the image at the URL (http(s) or file; an absolute path is a file) on a
 * background thread, decodes it no larger than the max size (default: the screen) in the configured
 * Bitmap.Config, and sets it on the UI thread, or the load-failed image when that fails or the URL is
 * empty. Decoded images are kept in a memory cache shared by all instances. When an ImageView is given
 * another URL before the first arrives (recycled list rows), only the last one is shown.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.core.BitmapSize;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, r -> {
		Thread thread = new Thread(r, "BitmapUtils");
		thread.setDaemon(true);
		return thread;
	});
	/**
	 * Images are kept in memory only; xUtils 2 also writes downloads to a disk cache, so here an
	 * image evicted from memory or lost with the process is fetched again.
	 */
	private static final LruCache<String, Bitmap> MEMORY_CACHE = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	/** The image each view waits for; touched on the UI thread only. */
	private static final Map<ImageView, String> PENDING = new WeakHashMap<ImageView, String>();
	private static final int TIMEOUT_MS = 15000;

	private final Handler uiHandler = new Handler(Looper.getMainLooper());
	private int loadingImage;
	private int loadFailedImage;
	private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
	private BitmapSize maxSize;

	public BitmapUtils(Context context) {
		this.maxSize = BitmapCommonUtils.getScreenSize(context);
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		this.loadingImage = resId;
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		this.loadFailedImage = resId;
		return this;
	}

	public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
		this.bitmapConfig = config;
		return this;
	}

	public BitmapUtils configDefaultBitmapMaxSize(BitmapSize maxSize) {
		this.maxSize = maxSize;
		return this;
	}

	public void display(final ImageView view, final String uri) {
		final int failedImage = loadFailedImage;
		if (uri == null || uri.trim().length() == 0) {
			PENDING.remove(view);
			setResource(view, failedImage);
			return;
		}
		final int maxWidth = Math.max(1, maxSize.getWidth());
		final int maxHeight = Math.max(1, maxSize.getHeight());
		final Bitmap.Config config = bitmapConfig;
		final String key = uri + "#" + maxWidth + "x" + maxHeight + "#" + config;
		Bitmap cached = MEMORY_CACHE.get(key);
		if (cached != null) {
			PENDING.remove(view);
			view.setImageBitmap(cached);
			return;
		}
		setResource(view, loadingImage);
		PENDING.put(view, key);
		EXECUTOR.execute(() -> {
			Bitmap bitmap = null;
			try {
				bitmap = decode(read(uri), maxWidth, maxHeight, config);
			} catch (IOException | RuntimeException e) {
				android.util.Log.w("BitmapUtils", "image not loaded: " + uri, e);
			}
			final Bitmap result = bitmap;
			uiHandler.post(() -> {
				if (result != null) {
					MEMORY_CACHE.put(key, result);
				}
				if (!key.equals(PENDING.get(view))) {
					return;
				}
				PENDING.remove(view);
				if (result != null) {
					view.setImageBitmap(result);
				} else {
					setResource(view, failedImage);
				}
			});
		});
	}

	private static void setResource(ImageView view, int resId) {
		if (resId != 0) {
			view.setImageResource(resId);
		}
	}

	private static byte[] read(String uri) throws IOException {
		InputStream in;
		// A path starting with "assets/" is not read from the app's assets as in xUtils 2; here it
		// goes to new URL(), fails, and the load-failed image is shown.
		if (uri.startsWith("/")) {
			in = new FileInputStream(uri);
		} else {
			URLConnection connection = new URL(uri).openConnection();
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			in = connection.getInputStream();
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/** Decodes with the smallest power-of-two sample size that fits the image into maxWidth x maxHeight. */
	private static Bitmap decode(byte[] data, int maxWidth, int maxHeight, Bitmap.Config config) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sampleSize = 1;
		while (options.outWidth / sampleSize > maxWidth || options.outHeight / sampleSize > maxHeight) {
			sampleSize *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		options.inPreferredConfig = config;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
}
