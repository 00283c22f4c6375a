/*
 * Holds the details of one shop: name, description, floor in two text forms, market name, phone,
 * address, opening hours, main image, id and map coordinates. ShopRecommend has a field of the
 * same name for each of these and adds idPoi, idBuild and marketSid. It is Serializable, with
 * public fields plus getters and setters and no logic.
 */
package com.jalbemex.frm.bean;

import java.io.Serializable;

public class Shop_Info implements Serializable {
	
	/** 主图 */
	public String imgUrl;
	/**x坐标 */
	public double xCoord;
	/**y坐标 */
	public double yCoord;
	/**门店名称 */
	public String shopInfoName;
	/**门店简介 */
	public String shopInfoMemo;
	/**所在楼层 */
	public String shopInfoFloor;
	/**供应商名称 */
	public String marketName;
	/**楼层号 */
	public String shopInfoFloorNum;
	/**电话 */
	public String shopInfoPhone;
	/**地址 */
	public String shopInfoLocation;
	/**门店ID*/
	public int shopInfoSid;
	/**营业时间*/
	public String shopInfoOfficeHours;
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	/**
	 * Coordinates are double here but float in ShopRecommend. Copying from this class into that
	 * one needs a narrowing cast, for example (float) info.getxCoord(), which can lose precision.
	 */
	public double getxCoord() {
		return xCoord;
	}
	public void setxCoord(double xCoord) {
		this.xCoord = xCoord;
	}
	public double getyCoord() {
		return yCoord;
	}
	public void setyCoord(double yCoord) {
		this.yCoord = yCoord;
	}
	public String getShopInfoName() {
		return shopInfoName;
	}
	public void setShopInfoName(String shopInfoName) {
		this.shopInfoName = shopInfoName;
	}
	public String getShopInfoMemo() {
		return shopInfoMemo;
	}
	public void setShopInfoMemo(String shopInfoMemo) {
		this.shopInfoMemo = shopInfoMemo;
	}
	public String getShopInfoFloor() {
		return shopInfoFloor;
	}
	public void setShopInfoFloor(String shopInfoFloor) {
		this.shopInfoFloor = shopInfoFloor;
	}
	public String getMarketName() {
		return marketName;
	}
	public void setMarketName(String marketName) {
		this.marketName = marketName;
	}
	public String getShopInfoFloorNum() {
		return shopInfoFloorNum;
	}
	public void setShopInfoFloorNum(String shopInfoFloorNum) {
		this.shopInfoFloorNum = shopInfoFloorNum;
	}
	public String getShopInfoPhone() {
		return shopInfoPhone;
	}
	public void setShopInfoPhone(String shopInfoPhone) {
		this.shopInfoPhone = shopInfoPhone;
	}
	public String getShopInfoLocation() {
		return shopInfoLocation;
	}
	public void setShopInfoLocation(String shopInfoLocation) {
		this.shopInfoLocation = shopInfoLocation;
	}
	/**
	 * shopInfoSid is a primitive int, so an unset id reads 0 rather than null.
	 */
	public int getShopInfoSid() {
		return shopInfoSid;
	}
	public void setShopInfoSid(int shopInfoSid) {
		this.shopInfoSid = shopInfoSid;
	}
	public String getShopInfoOfficeHours() {
		return shopInfoOfficeHours;
	}
	public void setShopInfoOfficeHours(String shopInfoOfficeHours) {
		this.shopInfoOfficeHours = shopInfoOfficeHours;
	}

}
