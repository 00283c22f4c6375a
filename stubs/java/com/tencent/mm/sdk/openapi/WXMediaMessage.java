/*
 * Stand-in for the WeChat SDK's WXMediaMessage (old openapi package layout): a message to share, with
 * title, description, a thumbnail (JPEG/PNG bytes) and its media object (e.g. WXImageObject).
 */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
	public interface IMediaObject {
	}

	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
