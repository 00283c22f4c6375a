package com.jalbemex.frm.bean;

/**
 * 商铺动态（findShopMessageByShopId 返回的一项）
 */
public class ShopMessage {
	public int sid; // 动态ID
	public String content; // 内容

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
