/*
 * Working replacement for xUtils 2's @Finder, written from this app's calls: records the columns of a
 * lazy look-up (FinderLazyLoader field). This DbUtils does not store such fields (no caller reads them).
 */
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Finder {
	String valueColumn();

	String targetColumn();
}
