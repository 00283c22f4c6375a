/*
 * Product record that cannot be changed through its methods and is passed between screens in an
 * Intent. It has getters only, and its fields are set directly or by deserialization.
 */
package com.jalbemex.frm.bean;

import java.io.Serializable;

/**
 * 可用积分兑换的商品（marScoreProByConver 返回的一项），经 Intent 传给兑换页，所以可序列化。
 */
public class ProudctAction implements Serializable {
	private static final long serialVersionUID = 1L;

	public int id; // 商品ID
	public String name; // 商品名称
	public int score; // 兑换所需积分

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getScore() {
		return score;
	}
}
