/*
 * Market record with its coordinates (jingdu, weidu) held as doubles and its ids, floors and juLi
 * held as strings. The defaults keep hasPromotion and juLi at "0" when the data leave them out.
 */
package com.jalbemex.frm.bean;

/**
 * 商场信息（nearbyMarket、selectMarketInfoByBuildId 返回）。
 * juLi 与 district 由客户端按定位填写；juLi 默认 "0"，排序时总能按 double 解析。
 */
public class Market {
	public String sid; // 商场ID
	public String marketName; // 商场名称
	public String idBuild; // 建筑ID（室内地图）
	public String floors; // 楼层，如 "F1_F2_B1"
	public double jingdu; // 经度
	public double weidu; // 纬度
	public String hasPromotion = "0"; // "1"：有营销活动
	public String juLi = "0"; // 距离（km）
	public String district; // 区域

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getMarketName() {
		return marketName;
	}

	public void setMarketName(String marketName) {
		this.marketName = marketName;
	}

	public String getIdBuild() {
		return idBuild;
	}

	public String getFloors() {
		return floors;
	}

	public double getJingdu() {
		return jingdu;
	}

	public double getWeidu() {
		return weidu;
	}

	public String getHasPromotion() {
		return hasPromotion;
	}

	public String getJuLi() {
		return juLi;
	}

	public void setJuLi(String juLi) {
		this.juLi = juLi;
	}

	/**
	 * district has a setter but no getter; code reads it through the public field.
	 */
	public void setDistrict(String district) {
		this.district = district;
	}
}
