/*
 * Holds one user message as a plain record: when it was created, its id and text, and the shop it
 * refers to by name and id.
 */
package com.jalbemex.frm.bean;

/**
 * 我的消息
 */
public class Umessage {
	
	/**消息日期 */
	public String createTime;
	/**消息id */
	public Integer messageSid;
	/**消息内容 */
	public String messageContext;
	/**门店名 */
	public String shopName;
	/**门店id */
	public Integer shopInfoSid;
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	/**
	 * messageSid and shopInfoSid are Integer, not int. They read null until set, and unboxing them
	 * in that state throws NullPointerException.
	 */
	public Integer getMessageSid() {
		return messageSid;
	}
	public void setMessageSid(Integer messageSid) {
		this.messageSid = messageSid;
	}
	public String getMessageContext() {
		return messageContext;
	}
	public void setMessageContext(String messageContext) {
		this.messageContext = messageContext;
	}
	public String getShopName() {
		return shopName;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public Integer getShopInfoSid() {
		return shopInfoSid;
	}
	public void setShopInfoSid(Integer shopInfoSid) {
		this.shopInfoSid = shopInfoSid;
	}

}
