/*
 * Looks up and saves Shop_Info rows through the inherited db handle; database errors are printed
 * and swallowed.
 */
package com.jalbemex.frm.engine.impl;

import com.lidroid.xutils.exception.DbException;
import com.jalbemex.frm.base.BaseEngine;
import com.jalbemex.frm.bean.Shop_Info;
import com.jalbemex.frm.engine.ShopInfoEngine;

public class ShopInfoEngineImpl extends BaseEngine implements ShopInfoEngine {

	/**
	 * get shop by id
	 */
	@Override
	public Shop_Info getShopInfoById(String id) {
		// Stays null when findById throws; the id string is used as the primary-key value.
		Shop_Info shopModel = null;
		try {
			shopModel = db.findById(Shop_Info.class, id);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return shopModel;
	}

	@Override
	public void saveShopInfo(Shop_Info shop_Info) {
		try {
			db.save(shop_Info);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
