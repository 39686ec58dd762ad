/*
 * Declares the settings a subclass must supply for one SQLite database: its name, version, storage
 * path and debug flag, maps of table and view creation SQL, entity classes to create or drop, and
 * columns to add. Apart from these, it keeps only the Context, which subclasses can read or
 * replace through its accessors.
 */
package com.zalvivan.android.frameworks.sqlite;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

public abstract class SqliteUtilAbstract {
	
	private Context context;
	
	/**
	 * Goes through setContext, so a subclass override of it also runs at construction.
	 */
	public SqliteUtilAbstract(Context context) {
		setContext(context);
	}

	public Context getContext() {
		return context;
	}
	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * 通过SQL语句创建表
	 * @return
	 */
	public abstract HashMap<String, String> getCreateTablesBySql();
	
	/**
	 * 创建表
	 * @return
	 */
	public abstract List<Class<?>> getCreateTablesByClazz();
	
	/**
	 * 获取删除表的集合
	 * @return
	 */
	public abstract List<Class<?>> getDropTablesByClazz();
	
	/**
	 * 获取创建视图的语句
	 * @return
	 */
	public abstract HashMap<String, String> getCreateViews();
	
	/**
	 * 获取需要追加列的表
	 * @return
	 */
	public abstract HashMap<HashMap<String, String>, String> getAlterTablesAddColumn();
	
	/**
	 * 获取数据库名称
	 * @return
	 */
	public abstract String getDataBaseName();
	
	/**
	 * 获取数据库版本
	 * @return
	 */
	public abstract int getDataBaseVersion();
	
	/**
	 * 获取数据库存储路径
	 * @return
	 */
	public abstract String getDataBasePath();
	
	/**
	 * 返回数据库debug模式
	 * @return
	 */
	public abstract boolean getSqliteDebug();
	
}
