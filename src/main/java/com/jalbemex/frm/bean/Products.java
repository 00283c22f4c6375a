/*
 * Describes one item offered in a task or promotion, combining product attributes with promotion
 * data: prices, discount text, prize level, stock count and a time window. It is Serializable with
 * only int and String fields, so instances serialize whole. Accessors only pass values through,
 * and the public fields can be written directly.
 */
package com.jalbemex.frm.bean;

import java.io.Serializable;

public class Products implements Serializable{
	public int sid;//任务物品信息ID
	public String proColor;
	public String proName;
	public String proSeason;
	/**
	 * originalPrice and promotionPrice are ints, so they hold whole numbers only: 99 can be stored
	 * but 99.5 cannot.
	 */
	public int originalPrice;
	/**
	 * offValue is text rather than a number, so any arithmetic with it needs the caller to parse
	 * it.
	 */
	public String offValue;
	public String brand;
	public String imgUrl;
	/**
	 * prizeLevel, productType, proStatus, promotionSid and proNum are primitive ints that read as
	 * 0 when unset, so 0 cannot signal absence.
	 */
	public int prizeLevel;
	/**
	 * startTime and endTime are strings with no format enforced, so comparing them as times needs
	 * parsing.
	 */
	public String startTime;
	public int productType;// 商品类型
	public String proNorms;// 规格
	public int promotionPrice;
	public String proMemo;
	public int promotionSid;
	public int proStatus;
	public String proMarketTime;
	public String proSupplier;
	public String proCode;
	public int proNum;
	public String endTime;

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public int getPromotionSid() {
		return promotionSid;
	}

	public void setPromotionSid(int promotionSid) {
		this.promotionSid = promotionSid;
	}

	public int getProStatus() {
		return proStatus;
	}

	public void setProStatus(int proStatus) {
		this.proStatus = proStatus;
	}

	public String getProMarketTime() {
		return proMarketTime;
	}

	public void setProMarketTime(String proMarketTime) {
		this.proMarketTime = proMarketTime;
	}

	public String getProSupplier() {
		return proSupplier;
	}

	public void setProSupplier(String proSupplier) {
		this.proSupplier = proSupplier;
	}

	public String getProCode() {
		return proCode;
	}

	public void setProCode(String proCode) {
		this.proCode = proCode;
	}

	public int getProNum() {
		return proNum;
	}

	public void setProNum(int proNum) {
		this.proNum = proNum;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getProNorms() {
		return proNorms;
	}

	public void setProNorms(String proNorms) {
		this.proNorms = proNorms;
	}

	public int getPromotionPrice() {
		return promotionPrice;
	}

	public void setPromotionPrice(int promotionPrice) {
		this.promotionPrice = promotionPrice;
	}

	public String getProMemo() {
		return proMemo;
	}

	public void setProMemo(String proMemo) {
		this.proMemo = proMemo;
	}

	public int getProductType() {
		return productType;
	}

	public void setProductType(int productType) {
		this.productType = productType;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	
	public String getImgUrl() {
		return imgUrl;
	}
	
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	
	public String getProColor() {
		return proColor;
	}

	public void setProColor(String proColor) {
		this.proColor = proColor;
	}

	public String getProName() {
		return proName;
	}

	public void setProName(String proName) {
		this.proName = proName;
	}

	public String getProSeason() {
		return proSeason;
	}

	public void setProSeason(String proSeason) {
		this.proSeason = proSeason;
	}

	public int getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(int originalPrice) {
		this.originalPrice = originalPrice;
	}
	
	public String getOffValue() {
		return offValue;
	}
	
	public void setOffValue(String offValue) {
		this.offValue = offValue;
	}
	
	public String getBrand() {
		return brand;
	}
	
	public void setBrand(String brand) {
		this.brand = brand;
	}
	
	public int getPrizeLevel() {
		return prizeLevel;
	}
	
	public void setPrizeLevel(int prizeLevel) {
		this.prizeLevel = prizeLevel;
	}
}
