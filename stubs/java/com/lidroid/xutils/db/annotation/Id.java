/*
 * Working replacement for xUtils 2's @Id, written from this app's calls: marks the primary key field
 * for DbUtils (without it a field named "id" or "_id" is the key).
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
