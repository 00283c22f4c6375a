/*
 * Sends a keyword shop search for one building to api_poi_key_2.php under the server API base
 * through NetTask, with the tag and listener passed straight on.
 */
package com.jalbemex.frm.engine.impl;

import com.jalbemex.frm.ConstantValue;
import com.jalbemex.frm.appliction.MainApplication;
import com.jalbemex.frm.engine.ShopSearchedEngine;
import com.jalbemex.frm.http.NetTask;

import java.util.HashMap;

public class ShopSearchedEngineImpl implements ShopSearchedEngine {

	@Override
	public void postSearchShop(int tag,NetTask.NetTaskResponseListener responseListener, String build_id,
			String keyword) {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("id_build", build_id);
		parameters.put("id_phone", MainApplication.getInstance()
				.deviceId);

		// The search keyword travels under the placename parameter.
		parameters.put("placename", keyword);
		NetTask netTask = new NetTask(tag,
				ConstantValue.SERVER_API + "/api_poi_key_2.php", responseListener);
		netTask.execute(parameters);
	}

}
