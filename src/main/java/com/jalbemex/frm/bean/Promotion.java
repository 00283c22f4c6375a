package com.jalbemex.frm.bean;

/**
 * 营销活动（promotionList 返回的一项）
 */
public class Promotion {
	public int id; // 活动ID
	public String name; // 活动名称
	public int status; // 活动状态（2：进行中）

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

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
