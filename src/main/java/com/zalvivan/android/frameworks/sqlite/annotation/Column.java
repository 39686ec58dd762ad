package com.zalvivan.android.frameworks.sqlite.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime retention keeps the mapping readable by reflection on fields. The name has no default
 * and must always be given.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Column {
	public String name();
	/**
	 * SQLITE基础类型列表
	 * CHAR(50)  TEXT[50]  BOOLEAN 
	 * VARCHAR(10) 
	 * DOUBLE
	 * INT  INTEGER
	 * BIGINT 
	 * TINYINT    SMALLINT   MEDIUMINT    INTEGER   BLOB  TEXT CLOB
	 * REAL  FLOAT  DOUBLE PRECISION           DECIMAL(10,5) NUMERIC(10,5)
	 * DATE 
	 * DATETIME,
	 * TIMESTAMP,
	 * TIME,
	 * YEAR
	 * @return
	 */
	public String type() default "";
	// Defaults to 0 when no length is given.
	public int length() default 0;
}
