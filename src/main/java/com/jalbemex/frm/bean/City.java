/*
 * Serializable city record. Its fields are public and can also be reached through the getters and
 * setters.
 */
package com.jalbemex.frm.bean;

import java.io.Serializable;

/**
 * 城市信息（getCityInfo 返回的一项）。当前城市用 SharePrefUtil.saveObj 存在 "CURRCITY" 下，所以可序列化。
 */
public class City implements Serializable {
	/**
	 * A fixed serialVersionUID keeps a City saved under CURRCITY readable after recompiling, as
	 * long as changes to its fields stay compatible with serialization.
	 */
	private static final long serialVersionUID = 1L;

	public String cityId; // 城市编号
	public String idProvince; // 省份编号
	public String name; // 城市名称

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getIdProvince() {
		return idProvince;
	}

	public void setIdProvince(String idProvince) {
		this.idProvince = idProvince;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
