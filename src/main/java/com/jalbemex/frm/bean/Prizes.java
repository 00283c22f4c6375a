/*
 * xUtils entity for one prize won by a member in a market. id has no accessors and is filled by
 * the database, and marketid can only be written through setMarketid.
 */
package com.jalbemex.frm.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 游戏中赢得的奖品，存在本地表 Prizes 里（宝箱列表）。id 由数据库自增。
 */
@Table(name = "Prizes")
public class Prizes {
	@Id
	@Column(column = "id")
	public int id;
	@Column(column = "memberid")
	public int memberid; // 会员ID
	@Column(column = "marketid")
	public int marketid; // 商场ID
	@Column(column = "pid")
	public int pid; // 奖品ID
	/**
	 * type uses the same 0–3 codes as BeanPrize.prizeType, so the two values can be compared
	 * directly.
	 */
	@Column(column = "type")
	public int type; // 奖品类别 0：红包 1：优惠券 2：积点 3：实物商品
	@Column(column = "name")
	public String name; // 奖品名

	public int getMemberid() {
		return memberid;
	}

	public void setMemberid(int memberid) {
		this.memberid = memberid;
	}

	public void setMarketid(int marketid) {
		this.marketid = marketid;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
