/*
 * Minimal holder for the text of one shop update, read through getContent.
 */
package com.jalbemex.frm.bean;

/**
 * 商铺动态（findShopMessageByShopId 返回的一项）
 */
public class ShopMessage {
	public String content; // 内容

	public String getContent() {
		return content;
	}
}
