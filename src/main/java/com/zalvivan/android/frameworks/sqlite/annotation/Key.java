/*
 * Marks a field as the primary key column, kept at runtime for reflection, giving its name, an
 * optional SQLite type and whether it autoincrements.
 */
package com.zalvivan.android.frameworks.sqlite.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Key {
	public String name();
	/**
	 * 主键列的SQLite类型
	 */
	public String type() default "";
	public boolean isAutoincrement() default false;
}
