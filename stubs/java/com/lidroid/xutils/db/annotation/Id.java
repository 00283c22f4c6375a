/*
 * Working replacement for xUtils 2's @Id, written from this app's calls: marks the primary key field
 * for DbUtils (a class without one is refused: DbUtils names no key by itself).
 */
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Id {
}
