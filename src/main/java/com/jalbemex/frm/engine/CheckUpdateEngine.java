/*
 * Declares an update-check request taking a tag, a NetTask listener and a version string.
 */
package com.jalbemex.frm.engine;

import com.jalbemex.frm.http.NetTask;

public interface CheckUpdateEngine {
	public void postCheckUpDate(int tag,NetTask.NetTaskResponseListener responseListener,String version);
}
