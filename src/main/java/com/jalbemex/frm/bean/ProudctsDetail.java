/*
 * Carries the full detail of one product together with where it is sold: supplier, shop id and
 * name, floor and point id, descriptive attributes, tag, summary, QR URL, score, retail price and
 * image URL. It is Serializable, and its fields are primitives, Strings and a Double, so whole
 * instances serialize. Accessors only pass values through, with no checks.
 */
package com.jalbemex.frm.bean;

import java.io.Serializable;

public class ProudctsDetail implements Serializable {
	public int sid;
	public String proSupplier;
	/**
	 * supplySid, proType, shopSid and proScore are primitive ints, so when unset they read as 0
	 * rather than null.
	 */
	public int supplySid;
	public int proType;
	public int shopSid;
	public String shopName;
	public String floor;
	/**
	 * idPoi is kept as a String, not a number, so any numeric use requires parsing.
	 */
	public String idPoi;
	public String proSeason;
	public String proNorms;
	public String proPlace;
	public String proMemo;
	/**
	 * proQrUrl and imgUrl are stored as given; no URL check is made here.
	 */
	public String proQrUrl;
	public String proCode;
	public String proMarketTime;
	public String proColor;
	public String proName;
	public String proTag;
	public String proSummary;
	public int proScore;
	/**
	 * proRetailPrice is a boxed Double, so it can be null when absent, and as binary floating
	 * point a price like 0.1 is not held exactly, so sums can drift.
	 */
	public Double proRetailPrice;
	public String imgUrl;

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public String getProTag() {
		return proTag;
	}

	public void setProTag(String proTag) {
		this.proTag = proTag;
	}

	public int getShopSid() {
		return shopSid;
	}

	public void setShopSid(int shopSid) {
		this.shopSid = shopSid;
	}
	
	public String getProMarketTime() {
		return proMarketTime;
	}
	
	public void setProMarketTime(String proMarketTime) {
		this.proMarketTime = proMarketTime;
	}
	
	public int getProType() {
		return proType;
	}

	public void setProType(int proType) {
		this.proType = proType;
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

	public String getIdPoi() {
		return idPoi;
	}

	public void setIdPoi(String idPoi) {
		this.idPoi = idPoi;
	}

	public String getProNorms() {
		return proNorms;
	}

	public void setProNorms(String proNorms) {
		this.proNorms = proNorms;
	}

	public String getProMemo() {
		return proMemo;
	}

	public void setProMemo(String proMemo) {
		this.proMemo = proMemo;
	}

	public String getProPlace() {
		return proPlace;
	}

	public void setProPlace(String proPlace) {
		this.proPlace = proPlace;
	}

	public String getProQrUrl() {
		return proQrUrl;
	}

	public void setProQrUrl(String proQrUrl) {
		this.proQrUrl = proQrUrl;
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

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public int getSupplySid() {
		return supplySid;
	}

	public void setSupplySid(int supplySid) {
		this.supplySid = supplySid;
	}

	public String getProSummary() {
		return proSummary;
	}

	public void setProSummary(String proSummary) {
		this.proSummary = proSummary;
	}

	public Double getProRetailPrice() {
		return proRetailPrice;
	}

	public void setProRetailPrice(Double proRetailPrice) {
		this.proRetailPrice = proRetailPrice;
	}

	public int getProScore() {
		return proScore;
	}

	public void setProScore(int proScore) {
		this.proScore = proScore;
	}

}
