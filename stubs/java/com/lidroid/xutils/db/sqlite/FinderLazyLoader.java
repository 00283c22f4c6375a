/*
 * Working replacement for xUtils 2's FinderLazyLoader, written from this app's calls: the type of the
 * @Finder fields in the pojo classes. Nothing calls a loader, so it has no members; DbUtils skips
 * these fields.
 */
package com.lidroid.xutils.db.sqlite;

public class FinderLazyLoader<T> {
}
