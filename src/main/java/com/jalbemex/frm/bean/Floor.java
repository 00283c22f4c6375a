/*
 * Mutable holder for one map layer: building id, layer id and names, 2D and 3D sizes, scale,
 * reference points and their coordinates, image path, bounds and deflection angle. Every field is
 * public and also has a getter and setter. The fields are declared in groups above and below some
 * accessors, which does not change how they are initialized.
 */
package com.jalbemex.frm.bean;

public class Floor {
	/**
	 * An int, so it reads 0 until set.
	 */
	public int description; // 多部件描述信息
	/**
	 * Boxed fields start null: this Long and the Double fields width, height, height3d, width3d
	 * and scale. Unboxing a getter result such as getIdBuild() or getWidth() before its setter
	 * runs throws NullPointerException.
	 */
	public Long idBuild; // 建筑编号
	/**
	 * widthH, nameLayer, refptleftdown, refcoordleftdown and level3d start null, while every other
	 * String field starts as an empty string, so null checks are needed only for these five.
	 */
	public String widthH; // w-宽度 h-高度
	public String nameLayer; // 图层中文名称，如：中文名称-1
	public int id; // 图层编号 主键
	public Double width; // 对应平面图的宽度
	public String refptleftup = ""; // 对应的参考点区域
	/**
	 * An int, so it reads 0 when not set.
	 */
	public int userExternal; // 是否室外地图
	public String refptleftdown; // 线下地图参考点
	public String refcoordleftdown; // 线下地图参考点经度,纬度
	public String level3d;

	/**
	 * Has no default, so getScale() returns null until setScale runs.
	 */
	public Double scale; // 比例尺

	public int getUserExternal() {
		return userExternal;
	}

	public void setUserExternal(int userExternal) {
		this.userExternal = userExternal;
	}

	public String getRefptleftdown() {
		return refptleftdown;
	}

	public void setRefptleftdown(String refptleftdown) {
		this.refptleftdown = refptleftdown;
	}

	public String getRefcoordleftdown() {
		return refcoordleftdown;
	}

	public void setRefcoordleftdown(String refcoordleftdown) {
		this.refcoordleftdown = refcoordleftdown;
	}

	public String getLevel3d() {
		return level3d;
	}

	public void setLevel3d(String level3d) {
		this.level3d = level3d;
	}

	public Double getScale() {
		return scale;
	}

	public void setScale(Double scale) {
		this.scale = scale;
	}

	public String getWidthH() {
		return widthH;
	}

	public void setWidthH(String widthH) {
		this.widthH = widthH;
	}

	public String getNameLayer() {
		return nameLayer;
	}

	public void setNameLayer(String nameLayer) {
		this.nameLayer = nameLayer;
	}

	public Double getWidth() {
		return width;
	}

	public void setWidth(Double width) {
		this.width = width;
	}

	public String getRefptleftup() {
		return refptleftup;
	}

	public void setRefptleftup(String refptleftup) {
		this.refptleftup = refptleftup;
	}

	/**
	 * Returns the stored file name with its path, an empty string until setImage runs.
	 */
	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getRefcoordleftup() {
		return refcoordleftup;
	}

	public void setRefcoordleftup(String refcoordleftup) {
		this.refcoordleftup = refcoordleftup;
	}

	public String getDeflectionAngle() {
		return deflectionAngle;
	}

	public void setDeflectionAngle(String deflectionAngle) {
		this.deflectionAngle = deflectionAngle;
	}

	public Double getHeight3d() {
		return height3d;
	}

	/**
	 * This writes height3d. The plain height field is changed only by setHeight.
	 */
	public void setHeight3d(Double height3d) {
		this.height3d = height3d;
	}

	public String getDescriptionMore() {
		return descriptionMore;
	}

	public void setDescriptionMore(String descriptionMore) {
		this.descriptionMore = descriptionMore;
	}

	public String getBounds() {
		return bounds;
	}

	public void setBounds(String bounds) {
		this.bounds = bounds;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getRefptrightdown() {
		return refptrightdown;
	}

	public void setRefptrightdown(String refptrightdown) {
		this.refptrightdown = refptrightdown;
	}

	public String getDestmilllimeterleftup() {
		return destmilllimeterleftup;
	}

	public void setDestmilllimeterleftup(String destmilllimeterleftup) {
		this.destmilllimeterleftup = destmilllimeterleftup;
	}

	/**
	 * Although declared after the accessors, these fields are initialized along with the others
	 * when the object is built, so their defaults hold from construction.
	 */
	public String deflectionAngle = ""; // 偏离角
	public String descriptionMore = "";
	public Double height; // 对应平面图的高度
	public Double height3d;
	public String image = ""; // 文件名称，含文件路径
	public String bounds = "";
	public String refcoordleftup = ""; // 对应的参考点经度,纬度
	public String refptrightdown = ""; // 对应的参考点区域
	public String destmilllimeterleftup = "";

	public String level = ""; // 图层数字
	public String floor = ""; // 图层楼层名称

	public int getDescription() {
		return description;
	}

	public void setDescription(int description) {
		this.description = description;
	}

	public Double getWidth3d() {
		return width3d;
	}

	public void setWidth3d(Double width3d) {
		this.width3d = width3d;
	}

	public Long getIdBuild() {
		return idBuild;
	}

	public void setIdBuild(Long idBuild) {
		this.idBuild = idBuild;
	}

	public String getRefcoordrightdown() {
		return refcoordrightdown;
	}

	public void setRefcoordrightdown(String refcoordrightdown) {
		this.refcoordrightdown = refcoordrightdown;
	}

	public Double width3d;
	public String refcoordrightdown = ""; // 对应的参考点经度,纬度

	public Double getHeight() {
		return height;
	}

	public void setHeight(Double height) {
		this.height = height;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}
}
