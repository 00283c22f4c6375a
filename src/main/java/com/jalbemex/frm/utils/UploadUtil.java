/*
 * Supplies image data as the text of an empty JSON array.
 */
package com.jalbemex.frm.utils;

import org.json.JSONArray;

public class UploadUtil {
	
	public static String buildImageData(){
		return new JSONArray().toString();
	}

}
