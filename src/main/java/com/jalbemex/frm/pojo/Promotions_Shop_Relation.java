/*
 * Holds one link between a promotion and a shop by their sids, plus a status; unlike the annotated
 * classes beside it, it carries no xUtils table or column annotations, so DbUtils gets no table
 * name from it.
 */
package com.jalbemex.frm.pojo;

public class Promotions_Shop_Relation {

	public Integer sid;
	
	public Integer promotions_sid;
	
	public Integer shop_sid;
	
	public Integer status;

	public void setSid(Integer sid) {
		this.sid = sid;
	}

	public Integer getSid() {
		return sid;
	}

	public void setPromotions_Sid(Integer promotions_sid) {
		this.promotions_sid = promotions_sid;
	}

	public Integer getPromotions_Sid() {
		return promotions_sid;
	}

	public void setShop_Sid(Integer shop_sid) {
		this.shop_sid = shop_sid;
	}

	public Integer getShop_Sid() {
		return shop_sid;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getStatus() {
		return status;
	}
	
	
	
}
