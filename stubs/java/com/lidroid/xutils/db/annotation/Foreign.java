/*
 * Working replacement for xUtils 2's @Foreign, written from this app's calls: records which column
 * links an entity to another. This DbUtils does not store or load such fields (no caller reads them).
 */
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Foreign {
	String column();

	String foreign();
}
