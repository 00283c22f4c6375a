package com.jalbemex.frm.bean;

/**
 * 商场优惠券列表的一行（findticketListByMarket 返回的一项）
 */
public class Tickets {
	public int sid; // 优惠券ID
	public int type; // 优惠券类别
	public String ticketName; // 优惠券名称
	public String startTime; // 开始时间 yyyy-MM-dd HH:mm:ss
	public String endTime; // 结束时间 yyyy-MM-dd HH:mm:ss

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTicketName() {
		return ticketName;
	}

	public void setTicketName(String ticketName) {
		this.ticketName = ticketName;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
