/*
 * Holds only the member name for one ranking row.
 */
package com.jalbemex.frm.bean;

/**
 * 商场积分排行的一行（TopMarketScore 返回，按积分从高到低）
 */
public class Rank {
	public String memberName; // 会员名（手机号）

	public String getMemberName() {
		return memberName;
	}
}
