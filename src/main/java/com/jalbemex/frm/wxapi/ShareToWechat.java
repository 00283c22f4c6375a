/*
 * Shares one image through the WeChat SDK, taken either from a file or from a capture of the
 * current Activity window. The lazily created singleton keeps no state. The share call builds an
 * image message with a JPEG thumbnail, tags it with a transaction string and sends it to the chat
 * or timeline scene. It shows a toast when there is no image or the send is refused.
 */
package com.jalbemex.frm.wxapi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import com.jalbemex.frm.utils.LogTools;
import com.jalbemex.frm.utils.PromptManager;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;

import java.io.ByteArrayOutputStream;

/**
 * 把一张本地图片分享到微信（好友或朋友圈）。图片路径为null时分享当前页面的截图。
 */
public class ShareToWechat {

	/** 缩略图边长(px) */
	private static final int THUMB_SIZE = 150;

	private static ShareToWechat instance;

	private ShareToWechat() {
	}

	public static synchronized ShareToWechat getInstance() {
		if (instance == null) {
			instance = new ShareToWechat();
		}
		return instance;
	}

	/**
	 * @param api        已注册的微信接口
	 * @param picPath    本地图片路径；null 时截取context（Activity）当前的页面
	 * @param isTimeline true 分享到朋友圈，false 发给好友
	 * @return 微信是否收下了这次请求
	 */
	public boolean shareLocalPicToFriends(IWXAPI api, String picPath, boolean isTimeline,
			Context context) {
		// decodeFile returns null for a missing or undecodable file, which leads to the same
		// no-image branch as a failed capture.
		Bitmap bmp = picPath != null ? BitmapFactory.decodeFile(picPath) : screenOf(context);
		if (bmp == null) {
			PromptManager.showToast(context, "没有可分享的图片");
			return false;
		}
		WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bmp));
		// The thumbnail is THUMB_SIZE wide with the aspect ratio kept and is at least 1 px high;
		// for example, 1080x1920 gives 150x266.
		Bitmap thumb = Bitmap.createScaledBitmap(bmp, THUMB_SIZE,
				Math.max(1, THUMB_SIZE * bmp.getHeight() / bmp.getWidth()), true);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
		msg.thumbData = out.toByteArray();

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The millisecond time makes each request's transaction string distinct.
		req.transaction = "img" + System.currentTimeMillis();
		req.message = msg;
		req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		boolean sent = api.sendReq(req);
		LogTools.warnLog("微信分享图片：" + sent);
		if (!sent) {
			PromptManager.showToast(context, "分享失败，请确认已安装微信");
		}
		return sent;
	}

	/** 当前页面的截图；context不是Activity或页面还没有大小时为null */
	private Bitmap screenOf(Context context) {
		if (!(context instanceof Activity)) {
			return null;
		}
		View root = ((Activity) context).getWindow().getDecorView();
		// A window not yet laid out has zero size, and createBitmap does not accept zero
		// dimensions.
		if (root.getWidth() <= 0 || root.getHeight() <= 0) {
			return null;
		}
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		// Draws the decor view and everything under it into the bitmap as it looks right now.
		root.draw(new Canvas(bmp));
		return bmp;
	}
}
