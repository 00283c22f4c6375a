/*
 * Serializable record of one prize won by a member, with public fields and matching getters and
 * setters. Being Serializable lets it travel in an Intent or Bundle, and prizeType uses the codes
 * listed on its getter.
 */
package com.jalbemex.frm.bean;

import java.io.Serializable;

public class BigPrize implements Serializable {
	public int prizeType;
	public int memberSid;
	public int prizeSid;
	public String prizeName;
	public int promitionId;
	/**
	 * 0 红包 1优惠卷 2积点 3实物商品
	 */
	public int getPrizeType() {
		return prizeType;
	}
	public void setPrizeType(int prizeType) {
		this.prizeType = prizeType;
	}
	public int getMemberSid() {
		return memberSid;
	}
	public void setMemberSid(int memberSid) {
		this.memberSid = memberSid;
	}
	public int getPromitionId() {
		return promitionId;
	}
	public void setPromitionId(int promitionId) {
		this.promitionId = promitionId;
	}
	public String getPrizeName() {
		return prizeName;
	}
	public void setPrizeName(String prizeName) {
		this.prizeName = prizeName;
	}
	public int getPrizeSid() {
		return prizeSid;
	}
	public void setPrizeSid(int prizeSid) {
		this.prizeSid = prizeSid;
	}
	
	
}
