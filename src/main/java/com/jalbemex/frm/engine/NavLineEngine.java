/*
 * Declares a route request between two POI points in a building, using a NetTask response
 * listener.
 */
package com.jalbemex.frm.engine;

import com.jalbemex.frm.http.NetTask;
import com.jalbemex.frm.map.data.POI;

public interface NavLineEngine {
	public void postNavLine(int tag,NetTask.NetTaskResponseListener responseListener,String build_id,POI start,POI finish);
}
