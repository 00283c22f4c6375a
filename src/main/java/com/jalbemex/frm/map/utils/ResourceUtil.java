/*
 * Looks up the app's own drawable and string ids by name at runtime through getIdentifier, giving
 * 0 when none matches.
 */
package com.jalbemex.frm.map.utils;

import android.content.Context;

/**
 * Resource ids of the app by name; 0 when the app has no such resource.
 */
public class ResourceUtil {

	public static int getDrawableId(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	public static int getStringId(Context context, String name) {
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}
}
