/*
 * Requests a navigation route between two POIs in one building by posting their floors and x/y
 * coordinates, along with the building and device ids, to the navigation endpoint through NetTask.
 */
package com.jalbemex.frm.engine.impl;

import com.jalbemex.frm.ConstantValue;
import com.jalbemex.frm.appliction.MainApplication;
import com.jalbemex.frm.engine.NavLineEngine;
import com.jalbemex.frm.http.NetTask;
import com.jalbemex.frm.map.data.POI;

import java.util.HashMap;

public class NavLineEngineImpl implements NavLineEngine {

	@Override
	public void postNavLine(int tag, NetTask.NetTaskResponseListener responseListener,
			String build_id, POI start, POI finish) {
		// With either endpoint null nothing is sent and the listener is never called from here.
		if(start==null||finish==null){
			return;
		}
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("id_build", build_id);
		parameters.put("id_phone", MainApplication.getInstance().deviceId);
		parameters.put("start_floor", start.getFloor());
		// Numeric coordinates are sent in their default string form.
		parameters.put("start_x", start.getX()+"");
		parameters.put("start_y", start.getY()+"");
		parameters.put("finish_floor", finish.getFloor());
		parameters.put("finish_x", finish.getX()+"");
		parameters.put("finish_y", finish.getY()+"");
		NetTask netTask = new NetTask(tag, ConstantValue.SERVER_API + "/navigation/api_dh_2.php", responseListener);
		netTask.execute(parameters);
	}

}
