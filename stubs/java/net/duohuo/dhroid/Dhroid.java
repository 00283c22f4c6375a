/*
 * Working replacement for dhroid's Dhroid, written from this app's use: init(Application) keeps the
 * application, which DhNet falls back on for its reply cache (the app's cache dir) and IocContainer
 * for the application context.
 */
package net.duohuo.dhroid;

import android.app.Application;

public class Dhroid {
	public static Application app;

	public static void init(Application application) {
		app = application;
	}
}
