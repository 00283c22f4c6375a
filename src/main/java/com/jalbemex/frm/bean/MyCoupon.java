/*
 * Describes one coupon held by a member, linking member, shop and ticket by numeric ids and
 * carrying display names and a validity window. It is Serializable, and every field is an int or a
 * String, so a whole instance can be written by Java serialization.
 */
package com.jalbemex.frm.bean;

import java.io.Serializable;

/**
 * 
 * 我的优惠券数据实体类
 * 
 */
public class MyCoupon implements Serializable {

	/**
	 * The ids and codes are primitive ints that default to 0 when unset, so a 0 cannot be told
	 * apart from a missing value.
	 */
	public int sid;
	public String title; //标题
	public int memberSid; //会员ID
	public int status; //状态
	public int shopSid; //商家ID
	public String endTime; //有限期到
	public int ticketInfoSid; //优惠卡ID
	public int delStatus; //删除状态
	public String shopName;
	/**
	 * startTime and endTime are plain strings, so ordering or expiry checks need callers to parse
	 * them.
	 */
	public String startTime;
	public String ticketName;
	public String getTicketName() {
		return ticketName;
	}

	public void setTicketName(String ticketName) {
		this.ticketName = ticketName;
	}
	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}


	public String getStartTime() {
		return startTime;
	}
	
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	
	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getMemberSid() {
		return memberSid;
	}

	public void setMemberSid(int memberSid) {
		this.memberSid = memberSid;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getShopSid() {
		return shopSid;
	}

	public void setShopSid(int shopSid) {
		this.shopSid = shopSid;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public int getTicketInfoSid() {
		return ticketInfoSid;
	}

	public void setTicketInfoSid(int ticketInfoSid) {
		this.ticketInfoSid = ticketInfoSid;
	}

	public int getDelStatus() {
		return delStatus;
	}

	public void setDelStatus(int delStatus) {
		this.delStatus = delStatus;
	}
		
}
