/*
 * Caches avatars by member id in a memory cache shared by all instances and as PNG files in an
 * avatar folder under the app cache directory. get checks memory and then disk, and putDiskCache
 * writes to both.
 */
package com.jalbemex.frm.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 头像缓存：按会员 sid 存放，内存（进程内共用）+ 磁盘（cache/avatar/<sid>.png）
 */
public class ImageCache {
	private static final LruCache<String, Bitmap> MEMORY = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 16)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	private final File cacheDir;

	public ImageCache(Context context) {
		cacheDir = new File(context.getCacheDir(), "avatar");
	}

	private File fileOf(String key) {
		return new File(cacheDir, key + ".png");
	}

	/**
	 * 取头像，先内存后磁盘，没有时为 null
	 */
	public Bitmap get(Object sid) {
		// Any id type works because keys are its text, and a null sid becomes the key null.
		String key = String.valueOf(sid);
		Bitmap bitmap = MEMORY.get(key);
		// Recycled bitmaps are ignored and reloaded from disk.
		if (bitmap != null && !bitmap.isRecycled()) {
			return bitmap;
		}
		File file = fileOf(key);
		if (!file.exists()) {
			return null;
		}
		bitmap = BitmapFactory.decodeFile(file.getPath());
		if (bitmap != null) {
			MEMORY.put(key, bitmap);
		}
		return bitmap;
	}

	/**
	 * 保存头像到磁盘和内存
	 */
	public void putDiskCache(Object sid, Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		String key = String.valueOf(sid);
		MEMORY.put(key, bitmap);
		cacheDir.mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(fileOf(key));
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			LogTools.warnLog("头像写入缓存失败：" + e);
		}
	}
}
