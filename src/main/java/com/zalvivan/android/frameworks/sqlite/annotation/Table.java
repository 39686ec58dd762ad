/*
 * Names the table a class maps to, kept at runtime so reflection can read it.
 */
package com.zalvivan.android.frameworks.sqlite.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface Table {
	public String name();
}
