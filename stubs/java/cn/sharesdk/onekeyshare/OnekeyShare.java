/*
 * Stand-in for ShareSDK's OnekeyShare: collects what to share, then show(context) shares it through
 * ShareSDK's platform set by setPlatform, or else the one picked from a list dialog (dismissing it
 * reports onCancel), and the platform reports the result to the callback. There is no edit page or
 * result notification here: silent or not, the share goes at once; the theme, edit page background,
 * dialog mode and notification are not kept.
 */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class OnekeyShare {
	private static final String[] PLATFORMS = {SinaWeibo.NAME, Wechat.NAME, WechatMoments.NAME};
	private static final String[] PLATFORM_LABELS = {"新浪微博", "微信好友", "微信朋友圈"};

	private final HashMap<String, Object> mParams = new HashMap<String, Object>();
	private PlatformActionListener mCallback;
	private String mPlatform;
	private boolean mSsoDisabled;

	public void setCallback(PlatformActionListener callback) {
		mCallback = callback;
	}

	public void disableSSOWhenAuthorize() {
		mSsoDisabled = true;
	}

	public void setNotification(int icon, String title) {
	}

	public void setPlatform(String platform) {
		mPlatform = platform;
	}

	public void setSilent(boolean silent) {
	}

	public void setTheme(OnekeyShareTheme theme) {
	}

	public void setDialogMode() {
	}

	public void setEditPageBackground(View background) {
	}

	public void setTitle(String title) {
		mParams.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		mParams.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		mParams.put("text", text);
	}

	public void setImagePath(String imagePath) {
		mParams.put("imagePath", imagePath);
	}

	public void setImageUrl(String imageUrl) {
		mParams.put("imageUrl", imageUrl);
	}

	public void setUrl(String url) {
		mParams.put("url", url);
	}

	public void setComment(String comment) {
		mParams.put("comment", comment);
	}

	public void setSite(String site) {
		mParams.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		mParams.put("siteUrl", siteUrl);
	}

	public void setInstallUrl(String installUrl) {
		mParams.put("installurl", installUrl);
	}

	public void setExecuteUrl(String executeUrl) {
		mParams.put("executeurl", executeUrl);
	}

	public void setLatitude(float latitude) {
		mParams.put("latitude", latitude);
	}

	public void setLongitude(float longitude) {
		mParams.put("longitude", longitude);
	}

	public void show(final Context context) {
		final Platform.ShareParams params = new Platform.ShareParams(mParams);
		if (mPlatform != null) {
			share(context, mPlatform, params);
			return;
		}
		new AlertDialog.Builder(context)
				.setItems(PLATFORM_LABELS, (dialog, which) -> share(context, PLATFORMS[which], params))
				.setOnCancelListener(dialog -> {
					if (mCallback != null) {
						mCallback.onCancel(null, Platform.ACTION_SHARE);
					}
				})
				.show();
	}

	private void share(Context context, String name, Platform.ShareParams params) {
		Platform platform = ShareSDK.getPlatform(context, name);
		if (platform == null) {
			if (mCallback != null) {
				mCallback.onError(null, Platform.ACTION_SHARE, new Throwable("unknown platform " + name));
			}
			return;
		}
		platform.SSOSetting(mSsoDisabled);
		platform.setPlatformActionListener(mCallback);
		platform.share(params);
	}
}
