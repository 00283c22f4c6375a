/*
 * Stand-in for ShareSDK's PlatformDb: the signed-in account of one platform, kept in the
 * SharedPreferences file "sharesdk_<platform name>" under the keys userID, nickname, icon, token,
 * expiresIn (seconds) and expiresTime (ms since 1970 when the token ends, 0 = never). No account can be
 * signed in to here, so nothing in the stand-in writes it: it holds a user only if put there.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

public class PlatformDb {
	static final int PLATFORM_VERSION = 1;

	private final String mPlatform;
	private final SharedPreferences mPrefs;

	PlatformDb(Context context, String platform) {
		mPlatform = platform;
		mPrefs = context.getSharedPreferences("sharesdk_" + platform, Context.MODE_PRIVATE);
	}

	public String get(String key) {
		return mPrefs.getString(key, null);
	}

	public String getUserId() {
		return get("userID");
	}

	public String getUserName() {
		return get("nickname");
	}

	public String getUserIcon() {
		return get("icon");
	}

	public long getExpiresIn() {
		return number("expiresIn");
	}

	public long getExpiresTime() {
		return number("expiresTime");
	}

	public String getPlatformNname() {
		return mPlatform;
	}

	public int getPlatformVersion() {
		return PLATFORM_VERSION;
	}

	/** A user id and a token that has not run out. */
	boolean isValid() {
		String token = get("token");
		long expires = getExpiresTime();
		return getUserId() != null && !getUserId().isEmpty() && token != null && !token.isEmpty()
				&& (expires == 0 || expires > System.currentTimeMillis());
	}

	private long number(String key) {
		try {
			String v = get(key);
			return v == null ? 0 : Long.parseLong(v.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
