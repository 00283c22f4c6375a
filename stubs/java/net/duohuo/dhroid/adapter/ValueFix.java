/*
 * Working replacement for dhroid's ValueFix, written from this app's use: the application binds it in
 * the Ioc container and calls nothing on it, so it has no members.
 */
package net.duohuo.dhroid.adapter;

public interface ValueFix {
}
