/*
 * Declares a keyword shop search within one building, using a NetTask response listener.
 */
package com.jalbemex.frm.engine;

import com.jalbemex.frm.http.NetTask;

public interface ShopSearchedEngine {
	public void postSearchShop(int tag,NetTask.NetTaskResponseListener responseListener,String build_id,String keyword);
}
