/*
 * Provides a shop search entry point taking a tag, a NetTask listener, a building id and a
 * keyword.
 */
package com.jalbemex.frm.engine;

import com.jalbemex.frm.http.NetTask;

public class CatesEngine {
	/**
	 * get shop_info search
	 */
	public void postSearchShop(int tag, NetTask.NetTaskResponseListener responseListener,
			String build_id,String keyWord) {

	}
}
