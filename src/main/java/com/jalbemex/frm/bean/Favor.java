package com.jalbemex.frm.bean;

/**
 * 一项偏好（偏好ID与名称）
 */
public class Favor {
	public int id; // 偏好ID
	public String name; // 偏好名称

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
