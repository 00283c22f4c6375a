/*
 * Stand-in for ShareSDK's Platform: a sign-in/share service such as Sina Weibo or WeChat. No such
 * service, client app or account can be had here, so: showUser() reports the user kept in the platform's
 * db (getDb) through onComplete when it is valid, else onError with the reason; share() reports onError
 * (no client to share through). Listeners are called on the main thread, after the call returns.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Each instance keeps its name and a PlatformDb opened under that name. showUser and share build
 * either a result map or an error and pass it to report. report takes the listener set at the time
 * of the call and posts one callback, or drops it when no listener is set.
 */
public abstract class Platform {
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	/** What to share: title, text, shareType and the other fields a share can carry. */
	public static class ShareParams {
		private final HashMap<String, Object> mParams;

		public ShareParams() {
			this(new HashMap<String, Object>());
		}

		public ShareParams(HashMap<String, Object> params) {
			mParams = new HashMap<String, Object>(params);
		}

		public void setTitle(String title) {
			mParams.put("title", title);
		}

		public void setText(String text) {
			mParams.put("text", text);
		}

		public void setShareType(int shareType) {
			mParams.put("shareType", shareType);
		}
	}

	private final String mName;
	private final PlatformDb mDb;
	private final Handler mMain = new Handler(Looper.getMainLooper());
	private PlatformActionListener mListener;
	private boolean mSsoDisabled;

	protected Platform(Context context, String name) {
		mName = name;
		mDb = new PlatformDb(context, name);
	}

	public PlatformDb getDb() {
		return mDb;
	}

	public boolean isValid() {
		return mDb.isValid();
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		mListener = listener;
	}

	/** true: sign in through the web page rather than the platform's client app. */
	public void SSOSetting(boolean disabled) {
		mSsoDisabled = disabled;
	}

	/** The account's info (id, nickname, icon) from the db; account is ignored (always the signed-in one). */
	public void showUser(String account) {
		if (isValid()) {
			HashMap<String, Object> res = new HashMap<String, Object>();
			res.put("id", mDb.getUserId());
			res.put("nickname", mDb.getUserName());
			res.put("icon", mDb.getUserIcon());
			report(ACTION_USER_INFOR, res, null);
		} else {
			report(ACTION_USER_INFOR, null, new Throwable(mName + ": not signed in, and no account can be signed in to here ("
					+ (mSsoDisabled ? "no network service" : "no client app") + ")"));
		}
	}

	public void share(ShareParams params) {
		report(ACTION_SHARE, null, new Throwable(mName + ": no client app or network service to share through"));
	}

	private void report(final int action, final HashMap<String, Object> res, final Throwable error) {
		final PlatformActionListener listener = mListener;
		if (listener == null) {
			return;
		}
		mMain.post(new Runnable() {
			@Override
			public void run() {
				if (error != null) {
					listener.onError(Platform.this, action, error);
				} else {
					listener.onComplete(Platform.this, action, res);
				}
			}
		});
	}
}
