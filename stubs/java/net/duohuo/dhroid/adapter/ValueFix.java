/*
 * Working replacement for dhroid's ValueFix, written from this app's use (the application binds it in
 * the Ioc container and calls nothing on it): turns a raw value into the text a view shows.
 */
package net.duohuo.dhroid.adapter;

public interface ValueFix {
	Object fix(Object value, String type);
}
