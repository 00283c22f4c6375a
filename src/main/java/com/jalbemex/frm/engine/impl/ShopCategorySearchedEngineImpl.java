/*
 * Posts a shop list request for one POI class in a building to api_poi_list_3.php under the server
 * API base, passing the building id, device id and POI class id through NetTask.
 */
package com.jalbemex.frm.engine.impl;

import com.jalbemex.frm.ConstantValue;
import com.jalbemex.frm.appliction.MainApplication;
import com.jalbemex.frm.engine.ShopCategorySearchedEngine;
import com.jalbemex.frm.http.NetTask;

import java.util.HashMap;

public class ShopCategorySearchedEngineImpl implements ShopCategorySearchedEngine {
	@Override
	public void postSearchShop(int tag,NetTask.NetTaskResponseListener responseListener,String build_id,String poi_id){
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("id_build", build_id);
		parameters.put("id_phone", MainApplication.deviceId);
		parameters.put("id_poi_class", poi_id);
		// Paging is fixed: each call asks for page 1 with a page size of 100.
		parameters.put("page_no", "1");
		parameters.put("page_size", "100");
		NetTask netTask = new NetTask(tag, ConstantValue.SERVER_API + "/api_poi_list_3.php", responseListener);
		netTask.execute(parameters);
	}
}
