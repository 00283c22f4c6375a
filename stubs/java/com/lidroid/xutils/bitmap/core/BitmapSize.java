/*
 * Working replacement for xUtils 2's BitmapSize, written from this app's calls: a width and height in
 * pixels, the largest size BitmapUtils decodes an image to.
 */
package com.lidroid.xutils.bitmap.core;

public class BitmapSize {
	private final int width;
	private final int height;

	public BitmapSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/** This size divided by sampleSize on both sides. */
	public BitmapSize scaleDown(int sampleSize) {
		return new BitmapSize(width / sampleSize, height / sampleSize);
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
