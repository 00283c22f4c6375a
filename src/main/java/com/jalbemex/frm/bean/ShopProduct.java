/*
 * Holds one product as a plain data record. It carries the product's identity, its descriptive
 * text, the shop and POI it belongs to, and its price and score. It has no logic; it only stores
 * and returns values.
 */
package com.jalbemex.frm.bean;

import java.io.Serializable;

/**
 * Each field is public and also has a getter and setter, so direct access and the accessors touch
 * the same value. Being Serializable requires every field type to be serializable, and the
 * Strings, primitives and Double used here are.
 */
public class ShopProduct implements Serializable {

	//主键
	public int sid;
	//"商品编号" 
	public String proCode;	
	//门店表ID	
	public int idPoi;	
	//"商品规格
	public String proNorms;	
	/**商品描述 ***/
	public String proMemo;
	//"商品产地"
	public String proPlace;	
	//扫描图片地址	
	public String proQrUrl;	
	//"商品颜色"	
	public String proColor;
	//"商品名称
	public String proName;
	/**供应商ID */
	public String supplySid;
	//标签	
	public String proTag;
	/**
	 * shopSid is an int here, whereas ShopPhotos keeps its shop sid as a String, so linking the
	 * two needs a conversion.
	 */
	public int shopSid;
	//"上市时间"
	public String proMarketTime;
	//"商品大类"
	public int proType;
	//"商品供应商"
	public String proSupplier;
	//"商品季节"
	public String proSeason;
	/**楼层 ***/
	public String floor;
	/**门店名称 ***/
	public String shopName;
	/**商品简介 ***/
	public String proSummary;
	/**零售价 ***/
	public Double proRetailPrice;
	/**商品综合评分 
	 * 1已经评分
	 ***/
	public int proScore;
	
	/**
	 * The primitive int ids (sid, idPoi, shopSid, proType) read 0 until set, so 0 and an unset
	 * value look the same. The Double price reads null instead.
	 */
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
	
	public int getIdPoi() {
		return idPoi;
	}
	public void setIdPoi(int idPoi) {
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
	public String getSupplySid() {
		return supplySid;
	}
	public void setSupplySid(String supplySid) {
		this.supplySid = supplySid;
	}
	public String getProSummary() {
		return proSummary;
	}
	public void setProSummary(String proSummary) {
		this.proSummary = proSummary;
	}
	/**
	 * Returns null until the price is set. Unboxing it in that case, as in double p =
	 * getProRetailPrice(), throws NullPointerException.
	 */
	public Double getProRetailPrice() {
		return proRetailPrice;
	}
	public void setProRetailPrice(Double proRetailPrice) {
		this.proRetailPrice = proRetailPrice;
	}
	/**
	 * The field comment gives 1 as the already-scored value. Nothing here checks the value, so any
	 * int can be stored.
	 */
	public int getProScore() {
		return proScore;
	}
	public void setProScore(int proScore) {
		this.proScore = proScore;
	}
	
	
}
