/*
 * Stand-in for the WeChat SDK's BaseReq (old openapi package layout): a request sent to WeChat.
 */
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
	/** The caller's tag for this request; a response carries it back. */
	public String transaction;
}
