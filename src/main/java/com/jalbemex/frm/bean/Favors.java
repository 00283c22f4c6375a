/*
 * Preference item whose only setter is for isMy. isMy starts as "0", so an item that lacks that
 * field counts as not selected.
 */
package com.jalbemex.frm.bean;

/**
 * 兴趣偏好（findFavoriteByMember、findAllFavorite 返回的一项）
 */
public class Favors {
	public int id; // 偏好ID
	public String name; // 偏好名称
	public int category; // 类别 0：商铺分类 1：品牌 其它：其它
	public String isMy = "0"; // "1"：会员已选 "0"：未选

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getIsMy() {
		return isMy;
	}

	public void setIsMy(String isMy) {
		this.isMy = isMy;
	}
}
