/*
 * Working replacement for xUtils 2's @Table, written from this app's calls: names the SQLite table
 * that DbUtils keeps a class in (without it the table is named after the class).
 */
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
	String name();
}
