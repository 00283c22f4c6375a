/*
 * xUtils table entity in which each public field maps to the column of the same name. prizeType
 * uses the same 0–3 codes as Prizes.type.
 */
package com.jalbemex.frm.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 推广活动推给会员的奖品（pushPrizeToUser 返回的一项），缓存在本地表 BeanPrize 里，
 * 吃到奖品豆时取出一个并删除。id 只是本地行号（数据库自增），不来自服务器。
 */
@Table(name = "BeanPrize")
public class BeanPrize {
	/**
	 * This id column has no NoAutoIncrement, so the database assigns its value on insert.
	 * Ticket.sid, by contrast, keeps the value it is given.
	 */
	@Id
	@Column(column = "id")
	public int id;
	@Column(column = "prizeSid")
	public int prizeSid; // 奖品ID
	@Column(column = "prizeName")
	public String prizeName; // 奖品名
	@Column(column = "prizeType")
	public int prizeType; // 奖品类别 0：红包 1：优惠券 2：积点 3：实物商品

	public int getPrizeSid() {
		return prizeSid;
	}

	public void setPrizeSid(int prizeSid) {
		this.prizeSid = prizeSid;
	}

	public String getPrizeName() {
		return prizeName;
	}

	public void setPrizeName(String prizeName) {
		this.prizeName = prizeName;
	}

	public int getPrizeType() {
		return prizeType;
	}

	public void setPrizeType(int prizeType) {
		this.prizeType = prizeType;
	}
}
