/*
 * Stand-in for the WeChat SDK's WXMediaMessage (old openapi package layout): a message to share, with
 * a thumbnail (JPEG/PNG bytes) and its media object (e.g. WXImageObject).
 */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
	public interface IMediaObject {
	}

	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
