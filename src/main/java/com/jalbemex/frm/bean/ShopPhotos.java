/*
 * Holds one photo record of a shop: the shop it belongs to, the directory and file name of the
 * picture, its order and two fields named as bits. Each field is public and also has a getter and
 * setter, so both routes read and write the same value. It is Serializable, and all its field
 * types are too.
 */
package com.jalbemex.frm.bean;

import java.io.Serializable;

/**
 * 门店照片
 */
public class ShopPhotos implements Serializable{
	public String sid;
	/**
	 * “门店的sid” 
	 */
	public String shopSid;
	/**
	 * "图片路径" 
	 */
	public String shopPictDir;
	/**
	 * 图片文件名称
	 */
	public String shopPictName;
	/**
	 * shopPictOrder and pictureModelBit are kept as text, while pictureMastBit is an int that
	 * reads 0 until set.
	 */
	public String shopPictOrder;
	public String pictureModelBit;
	
	public int pictureMastBit;
	
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public String getPictureModelBit() {
		return pictureModelBit;
	}
	public void setPictureModelBit(String pictureModelBit) {
		this.pictureModelBit = pictureModelBit;
	}
	
	public String getShopPictOrder() {
		return shopPictOrder;
	}
	public void setShopPictOrder(String shopPictOrder) {
		this.shopPictOrder = shopPictOrder;
	}
	public String getShopPictName() {
		return shopPictName;
	}
	public void setShopPictName(String shopPictName) {
		this.shopPictName = shopPictName;
	}
	public String getShopSid() {
		return shopSid;
	}
	public void setShopSid(String shopSid) {
		this.shopSid = shopSid;
	}
	public String getShopPictDir() {
		return shopPictDir;
	}
	public void setShopPictDir(String shopPictDir) {
		this.shopPictDir = shopPictDir;
	}
	public int getPictureMastBit() {
		return pictureMastBit;
	}
	public void setPictureMastBit(int pictureMastBit) {
		this.pictureMastBit = pictureMastBit;
	}
	
}
