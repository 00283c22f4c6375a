/*
 * Maps one product to the "product" table through xUtils DbUtils annotations: the class names the
 * table, each annotated field names its column, and sid is the primary key. Because the key is
 * marked as not auto-incrementing, callers must set sid before saving, since the database will not
 * assign it. Accessors only pass values through, and the public fields can be set directly with
 * the same effect.
 */
package com.jalbemex.frm.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.math.BigDecimal;

//产品信息
@Table(name = "product")
public class Product {
	/**
	 * Being boxed, sid starts null; it must hold a value before an insert because the key is not
	 * generated.
	 */
	@Id // 主键 @NoAutoIncrement表示不自动增长
	@NoAutoIncrement
	public Integer sid;
	@Column(column = "pro_code")
	public String proCode;
	@Column(column = "pro_name")
	public String proName;
	/**
	 * BigDecimal keeps the retail price exact in decimal, so 19.99 stays 19.99 rather than
	 * becoming a binary approximation.
	 */
	@Column(column = "pro_retail_price")
	public BigDecimal proRetailPrice;
	/**
	 * supplySid holds the supplier's numeric id, while proSupplier holds text.
	 */
	@Column(column = "supply_sid")
	public Integer supplySid;
	@Column(column = "pro_supplier")
	public String proSupplier;
	@Column(column = "pro_color")
	public String proColor;
	@Column(column = "pro_norms")
	public String proNorms;
	@Column(column = "pro_market_time")
	public String proMarketTime;
	@Column(column = "pro_season")
	public String proSeason;
	@Column(column = "pro_memo")
	public String proMemo;
	/**
	 * shopSid is declared as a String, so a shop id travels as text here, and comparing it with
	 * numeric ids needs parsing.
	 */
	@Column(column = "shop_sid")
	public String shopSid;
	@Column(column = "pro_place")
	public String proPlace;
	@Column(column = "pro_tag")
	public String proTag;
	@Column(column = "pro_summary")
	public String proSummary;
	@Column(column = "pro_qr_url")
	public String proQrUrl;
	/**
	 * proType and proScore are boxed Integer codes whose meanings are not defined here; null means
	 * unset.
	 */
	@Column(column = "pro_type")
	public Integer proType;
	@Column(column = "pro_score")
	public Integer proScore;

	public Integer getSid() {
		return sid;
	}

	public void setSid(Integer sid) {
		this.sid = sid;
	}

	public String getProCode() {
		return proCode;
	}

	public void setProCode(String proCode) {
		this.proCode = proCode;
	}

	public String getProName() {
		return proName;
	}

	public void setProName(String proName) {
		this.proName = proName;
	}

	public BigDecimal getProRetailPrice() {
		return proRetailPrice;
	}

	public void setProRetailPrice(BigDecimal proRetailPrice) {
		this.proRetailPrice = proRetailPrice;
	}

	public Integer getSupplySid() {
		return supplySid;
	}

	public void setSupplySid(Integer supplySid) {
		this.supplySid = supplySid;
	}

	public String getProSupplier() {
		return proSupplier;
	}

	public void setProSupplier(String proSupplier) {
		this.proSupplier = proSupplier;
	}

	public String getProColor() {
		return proColor;
	}

	public void setProColor(String proColor) {
		this.proColor = proColor;
	}

	public String getProNorms() {
		return proNorms;
	}

	public void setProNorms(String proNorms) {
		this.proNorms = proNorms;
	}

	public String getProMarketTime() {
		return proMarketTime;
	}

	public void setProMarketTime(String proMarketTime) {
		this.proMarketTime = proMarketTime;
	}

	public String getProSeason() {
		return proSeason;
	}

	public void setProSeason(String proSeason) {
		this.proSeason = proSeason;
	}

	public String getProMemo() {
		return proMemo;
	}

	public void setProMemo(String proMemo) {
		this.proMemo = proMemo;
	}

	public String getShopSid() {
		return shopSid;
	}

	public void setShopSid(String shopSid) {
		this.shopSid = shopSid;
	}

	public String getProPlace() {
		return proPlace;
	}

	public void setProPlace(String proPlace) {
		this.proPlace = proPlace;
	}

	public String getProTag() {
		return proTag;
	}

	public void setProTag(String proTag) {
		this.proTag = proTag;
	}

	public String getProSummary() {
		return proSummary;
	}

	public void setProSummary(String proSummary) {
		this.proSummary = proSummary;
	}

	public String getProQrUrl() {
		return proQrUrl;
	}

	public void setProQrUrl(String proQrUrl) {
		this.proQrUrl = proQrUrl;
	}

	public Integer getProType() {
		return proType;
	}

	public void setProType(Integer proType) {
		this.proType = proType;
	}

	public Integer getProScore() {
		return proScore;
	}

	public void setProScore(Integer proScore) {
		this.proScore = proScore;
	}


}
