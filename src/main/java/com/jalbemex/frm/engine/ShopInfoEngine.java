package com.jalbemex.frm.engine;

import com.jalbemex.frm.bean.Shop_Info;

/**
 * Shop_Info read and saved by String id; a failed read returns null.
 */
public interface ShopInfoEngine {

	/**
	 * get shopinfo by id and save shopinfo
	 */
	Shop_Info getShopInfoById(String id);

	void saveShopInfo(Shop_Info shop_info);
}
