/*
 * Working replacement for xUtils 2's ViewUtils, written from this app's calls: inject(Activity) sets
 * every @ViewInject field of the activity's class and its superclasses to findViewById(value) (null
 * when the layout has no such view); a view of another type than the field fails loudly.
 */
package com.lidroid.xutils;

import android.app.Activity;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {
	public static void inject(Activity activity) {
		for (Class<?> c = activity.getClass(); c != null && c != Activity.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject viewInject = field.getAnnotation(ViewInject.class);
				if (viewInject == null) {
					continue;
				}
				Object view = activity.findViewById(viewInject.value());
				// Unlike here, xUtils 2's ViewUtils leaves the field as it was when no view is
				// found, and it only logs a failed set instead of throwing.
				try {
					field.setAccessible(true);
					field.set(activity, view);
				} catch (IllegalAccessException | IllegalArgumentException e) {
					throw new IllegalStateException("@ViewInject " + c.getSimpleName() + "." + field.getName()
							+ ": view 0x" + Integer.toHexString(viewInject.value()) + " is "
							+ (view == null ? null : view.getClass().getName()), e);
				}
			}
		}
	}
}
