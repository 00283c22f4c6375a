/*
 * Plain holder for one point of interest inside a second-level category: its id, number, name,
 * name_qp, logo URL, building, floor and x, y position. All values are strings and are set through
 * getters and setters.
 */
package com.jalbemex.frm.bean;

/**
 * 
 * 
 *         二级分类下的POI
 */
public class CatePOI {
	private String id_poi;
	private String name;
	private String name_qp;
	private String logo_url;
	private String id_build;
	private String floor;
	/**
	 * x and y are strings, so numeric use needs parsing, and a null or non-numeric value has to be
	 * handled wherever they are read.
	 */
	private String x;
	private String y;
	private String poi_no;

	public String getId_poi() {
		return id_poi;
	}

	public void setId_poi(String id_poi) {
		this.id_poi = id_poi;
	}

	public String getPoi_no() {
		return poi_no;
	}

	public void setPoi_no(String poi_no) {
		this.poi_no = poi_no;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName_qp() {
		return name_qp;
	}

	public void setName_qp(String name_qp) {
		this.name_qp = name_qp;
	}

	public String getLogo_url() {
		return logo_url;
	}

	public void setLogo_url(String logo_url) {
		this.logo_url = logo_url;
	}

	public String getId_build() {
		return id_build;
	}

	public void setId_build(String id_build) {
		this.id_build = id_build;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public String getX() {
		return x;
	}

	public void setX(String x) {
		this.x = x;
	}

	public String getY() {
		return y;
	}

	public void setY(String y) {
		this.y = y;
	}

}
