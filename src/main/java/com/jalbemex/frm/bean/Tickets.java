/*
 * Lighter row than Ticket. It holds only the id, type, name and end time, all read through
 * getters.
 */
package com.jalbemex.frm.bean;

/**
 * 商场优惠券列表的一行（findticketListByMarket 返回的一项）
 */
public class Tickets {
	public int sid; // 优惠券ID
	public int type; // 优惠券类别
	public String ticketName; // 优惠券名称
	public String endTime; // 结束时间 yyyy-MM-dd HH:mm:ss

	public int getSid() {
		return sid;
	}

	public int getType() {
		return type;
	}

	public String getTicketName() {
		return ticketName;
	}

	public String getEndTime() {
		return endTime;
	}
}
