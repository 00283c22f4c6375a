/*
 * Holds one recommended shop: its name, market, floor in two text forms, description, phone,
 * address, opening hours and main image. It also holds the shop's map position as x and y, plus a
 * POI id and a building id. It is a plain record with public fields, matching getters and setters
 * and no logic of its own. Unlike Shop_Info it is not Serializable, and its coordinates are float
 * rather than double.
 */
package com.jalbemex.frm.bean;

/**
 * 推荐门店
 */
public class ShopRecommend {
	
	/** 门店ID */
	public int shopInfoSid;
	
	/** 门店名称 */
	public String shopInfoName;
	
	/** 供应商名称 */
	public String marketName;
	
	/** 所在楼层 */
	public String shopInfoFloor;
	
	/** 楼层数字显示 */
	public String shopInfoFloorNum;
	
	/** 门店备注（描述） */
	public String shopInfoMemo;
	
	/** x坐标 */
	public float xCoord;
	
	/** y坐标 */
	public float yCoord;
	
	/**门店唯一标示 */
	public int idPoi;
	
	/**建筑物ID */
	public String idBuild;
	
	/** 供应商ID */
	public String marketSid;
	
	/** 门店主图 */
	public String imgUrl;
	
	/** 营业时间 */
	public String shopInfoOfficeHours;
	
	/** 电话 */
	public String shopInfoPhone;
	
	/** 所在地址 */
	public String shopInfoLocation;

	/**
	 * shopInfoSid carries the same name and int type as in Shop_Info, so values copy across
	 * directly.
	 */
	public int getShopInfoSid() {
		return shopInfoSid;
	}

	public void setShopInfoSid(int shopInfoSid) {
		this.shopInfoSid = shopInfoSid;
	}

	public String getShopInfoName() {
		return shopInfoName;
	}

	public void setShopInfoName(String shopInfoName) {
		this.shopInfoName = shopInfoName;
	}

	public String getMarketName() {
		return marketName;
	}

	public void setMarketName(String marketName) {
		this.marketName = marketName;
	}

	public String getShopInfoFloor() {
		return shopInfoFloor;
	}

	public void setShopInfoFloor(String shopInfoFloor) {
		this.shopInfoFloor = shopInfoFloor;
	}

	public String getShopInfoFloorNum() {
		return shopInfoFloorNum;
	}

	public void setShopInfoFloorNum(String shopInfoFloorNum) {
		this.shopInfoFloorNum = shopInfoFloorNum;
	}

	public String getShopInfoMemo() {
		return shopInfoMemo;
	}

	public void setShopInfoMemo(String shopInfoMemo) {
		this.shopInfoMemo = shopInfoMemo;
	}

	/**
	 * Under the JavaBeans naming rule, getxCoord maps to the property xCoord, which matches the
	 * field. Renaming it getXCoord would make the property XCoord, which could break tools that
	 * bind by property name.
	 */
	public float getxCoord() {
		return xCoord;
	}

	public void setxCoord(float xCoord) {
		this.xCoord = xCoord;
	}

	public float getyCoord() {
		return yCoord;
	}

	public void setyCoord(float yCoord) {
		this.yCoord = yCoord;
	}

	/**
	 * idPoi is an int that reads 0 until set, while idBuild and marketSid are Strings that read
	 * null.
	 */
	public int getIdPoi() {
		return idPoi;
	}

	public void setIdPoi(int idPoi) {
		this.idPoi = idPoi;
	}
	
	public String getIdBuild() {
		return idBuild;
	}

	public void setIdBuild(String idBuild) {
		this.idBuild = idBuild;
	}

	public String getMarketSid() {
		return marketSid;
	}

	public void setMarketSid(String marketSid) {
		this.marketSid = marketSid;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getShopInfoOfficeHours() {
		return shopInfoOfficeHours;
	}

	public void setShopInfoOfficeHours(String shopInfoOfficeHours) {
		this.shopInfoOfficeHours = shopInfoOfficeHours;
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

}
