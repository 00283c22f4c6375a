/*
 * Working replacement for dhroid's CachePolicy, written from this app's use (DhNet.useCache): how a
 * request uses the reply cache (kept in the app's cache dir, keyed by URL, method and parameters).
 */
package net.duohuo.dhroid.net.cache;

public enum CachePolicy {
	/** network only, nothing cached (the default) */
	POLICY_NOCACHE,
	/** the cached reply first if there is one, then the network reply (which is cached) */
	POLICY_BEFORE_AND_AFTER_NET,
	/** the cached reply if there is one, while the network reply only refreshes the cache;
	 *  without a cached reply the network reply is delivered (and cached) */
	POLICY_CACHE_AndRefresh
}
