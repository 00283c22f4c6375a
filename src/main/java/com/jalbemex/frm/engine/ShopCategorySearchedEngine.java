/*
 * Declares a shop search by building id and POI id, using a NetTask response listener.
 */
package com.jalbemex.frm.engine;

import com.jalbemex.frm.http.NetTask;

public interface ShopCategorySearchedEngine {
	public void postSearchShop(int tag,NetTask.NetTaskResponseListener responseListener,String build_id,String poi_id);
}
