/*
 * Holds one first-level category. Every field is a string as read from the XML, including the sort
 * position and the id.
 */
package com.jalbemex.frm.bean;

/**
 * 一级分类（api_poi_class_list_4.php 的 &lt;poi_class&gt;，由 Cates 解析）
 */
public class Cate {
	public String position; // 排序位置
	public String id_class; // 分类ID
	public String name_class; // 分类名称

	/**
	 * position has a setter but no getter; code reads it through the public field.
	 */
	public void setPosition(String position) {
		this.position = position;
	}

	public String getId_class() {
		return id_class;
	}

	public void setId_class(String id_class) {
		this.id_class = id_class;
	}

	public String getName_class() {
		return name_class;
	}

	public void setName_class(String name_class) {
		this.name_class = name_class;
	}
}
