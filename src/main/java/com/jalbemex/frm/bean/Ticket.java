/*
 * xUtils entity for coupon details, keyed by the coupon id from the server. All text fields,
 * including the times, stay as the strings the server sent.
 */
package com.jalbemex.frm.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 优惠券详情（ticketInfoById、ticketInfoList 返回），也可存在本地表 Ticket 里，主键为 sid。
 * shopSid 是字符串：它经 Intent 传给 ShopActivity，那里按 getStringExtra 读取。
 */
@Table(name = "Ticket")
public class Ticket {
	/**
	 * NoAutoIncrement makes the database keep the sid it is given instead of assigning one. Rows
	 * are therefore keyed by the server's coupon id, and each coupon maps to a single row.
	 */
	@Id
	@NoAutoIncrement
	@Column(column = "sid")
	public int sid; // 优惠券ID
	@Column(column = "ticketName")
	public String ticketName; // 优惠券名称
	@Column(column = "imgUrl")
	public String imgUrl; // 图片地址
	@Column(column = "shopSid")
	public String shopSid; // 商家ID
	@Column(column = "shopName")
	public String shopName; // 商家名称
	@Column(column = "ticketDesc")
	public String ticketDesc; // 使用说明
	@Column(column = "createDate")
	public String createDate; // 发布时间
	/**
	 * In the fixed, zero-padded yyyy-MM-dd HH:mm:ss format, string order matches time order, so
	 * startTime and endTime can be compared as plain strings.
	 */
	@Column(column = "startTime")
	public String startTime; // 开始时间 yyyy-MM-dd HH:mm:ss
	@Column(column = "endTime")
	public String endTime; // 结束时间 yyyy-MM-dd HH:mm:ss

	public int getSid() {
		return sid;
	}

	public String getTicketName() {
		return ticketName;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getShopSid() {
		return shopSid;
	}

	public String getShopName() {
		return shopName;
	}

	public String getTicketDesc() {
		return ticketDesc;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}
}
