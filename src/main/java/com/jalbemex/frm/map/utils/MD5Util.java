/*
 * Computes MD5 digests of text or of a whole file and gives them as 32 lowercase hex characters.
 */
package com.jalbemex.frm.map.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lowercase hex: of a string's UTF-8 bytes (map file names are md5 of
 * "<build>_<floor>.imap") and of a file's bytes.
 */
public class MD5Util {

	public static String md5(String s) {
		MessageDigest md = digest();
		try {
			md.update(s.getBytes("UTF-8"));
		} catch (IOException e) {
			// UTF-8 is always supported, so this failure is only wrapped as unchecked.
			throw new IllegalStateException(e);
		}
		return hex(md.digest());
	}

	public static String getFileMD5String(File file) throws IOException {
		MessageDigest md = digest();
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[4096];
			int len;
			// Reads in 4 KB blocks, so a large file is never held whole in memory.
			while ((len = in.read(buffer)) != -1) {
				md.update(buffer, 0, len);
			}
		} finally {
			in.close();
		}
		return hex(md.digest());
	}

	private static MessageDigest digest() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// The mask stops negative bytes from sign-extending, and %02x keeps the leading zero:
			// -1 gives ff and 5 gives 05.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
