/*
 * Encodes the stream's bytes as one-line Base64, since NO_WRAP adds no newlines.
 */
package com.jalbemex.frm.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图片转 Base64 文本
 */
public class Base64Utils {

	public static String changeImageToBase64(ByteArrayOutputStream baos) {
		return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
	}
}
