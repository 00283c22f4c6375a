/*
 * Stand-in for the WeChat SDK's SendMessageToWX (old openapi package layout): the request that shares a
 * WXMediaMessage to a chat (WXSceneSession) or to Moments (WXSceneTimeline), and its response.
 */
package com.tencent.mm.sdk.openapi;

public final class SendMessageToWX {
	private SendMessageToWX() {
	}

	public static class Req extends BaseReq {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene = WXSceneSession;
	}

	public static class Resp extends BaseResp {
	}
}
