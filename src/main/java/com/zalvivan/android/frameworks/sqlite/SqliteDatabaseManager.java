/*
 * Maps annotated entity classes onto an Android SQLite database and runs raw SQL against it. The
 * constructor takes a SqliteUtilAbstract that supplies the context, database name and path,
 * version and schema definitions, then opens the connection. It runs the schema steps when the
 * configured version is above the one kept in default SharedPreferences, and on every start in
 * debug mode. Public operations get the connection through getSQLiteDatabase(), run their
 * statement and mostly close it in finally, so the next call reopens it. Reflection drives the
 * mapping: joinFields gathers @Key and @Column fields with keys first, setContentValues turns them
 * into ContentValues, and getListFromCursor reads rows back into new instances. All connection
 * state is static, so every instance shares one connection and one configuration.
 */
package com.zalvivan.android.frameworks.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;

import com.zalvivan.android.frameworks.sqlite.annotation.Column;
import com.zalvivan.android.frameworks.sqlite.annotation.Key;
import com.zalvivan.android.frameworks.sqlite.annotation.Table;
import com.zalvivan.android.frameworks.util.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sqlite 3 数据库管理.
 */
public class SqliteDatabaseManager {

	
	private static final String TAG = SqliteDatabaseManager.class.getSimpleName();
	
	/**
	 * Static and replaced by a new SQLHelper on each getSQLiteDatabase() call that has no
	 * configured path; its version is fixed at 1 and its callbacks are empty, so it only opens the
	 * file.
	 */
	private static SQLHelper helper;
	
	/** 上一次数据库版本保存到SharedPreferences中的标识key. */
	private static final String DATABASE_VERSION = "DATABASE_VERSION";	
	
	/**
	 * The single connection that every method reassigns and closes; because it is static, a
	 * manager constructed later replaces the connection and configuration of earlier ones.
	 */
	private static SQLiteDatabase db;	
	
	/**
	 * Source of all configuration, read on nearly every call, so no method works before a manager
	 * has been constructed.
	 */
	private static SqliteUtilAbstract sqliteUtilImpl;
	
	/**
	 * When true, initDatabase runs the schema steps even if the configured version has not grown.
	 */
	private static boolean DEBUG = false;
	
	/**
	 * Initial SqliteDatabaseManager.
	 * @param sqliteUtil use SqliteUtilAbstract to manager database.
	 */
	public SqliteDatabaseManager(SqliteUtilAbstract sqliteUtil) {
		// Order matters: configuration and the debug flag must be set before getSQLiteDatabase and
		// initDatabase read them.
		sqliteUtilImpl = sqliteUtil;
		DEBUG = sqliteUtil.getSqliteDebug();
		db = getSQLiteDatabase();	
		initDatabase();
	}
	
	// 获取数据库版本号
	private int getDatabaseVersion() {
		// Returns 0 when nothing has been stored yet, which initDatabase treats as a first start.
		SharedPreferences sf = PreferenceManager.getDefaultSharedPreferences(sqliteUtilImpl.getContext());
		return sf.getInt(DATABASE_VERSION, 0);		
	}
	
	// 设置数据库版本号
	private void setDatabaseVersion(int version) {
		SharedPreferences sf = PreferenceManager.getDefaultSharedPreferences(sqliteUtilImpl.getContext());
		SharedPreferences.Editor editor = sf.edit();
		editor.putInt(DATABASE_VERSION, version);	
		// commit() writes synchronously, so the new version is stored before the schema steps run.
		editor.commit();		
	}		
	
	/**
	 * Initial database and create tables and so on.<br>
	 * Tables are only created when the version grows or in debug mode.
	 */
	void initDatabase() {
		// A null or empty name skips every schema step, though the constructor has already
		// requested a connection.
		if(null == sqliteUtilImpl.getDataBaseName() || "".equals(sqliteUtilImpl.getDataBaseName())) {
			Logger.e(TAG, "getDataBaseName() == null or \"\" = getDataBaseName()");
			return;
		}
		
		if(sqliteUtilImpl.getDataBaseVersion() <= 0) {
			Logger.e(TAG, "getDataBaseVersion() must be greater than 0");
			return;
		}			
		// Example: stored 0 (first start) stores the configured version and runs the steps; stored
		// 2 with configured 3 stores 3 and runs them; stored 3 with configured 3 or lower runs
		// them only in debug mode. The version is stored before the steps, and createTablesBySql
		// resets it to 0 on failure.
		if(getDatabaseVersion() == 0 ) {
			setDatabaseVersion(sqliteUtilImpl.getDataBaseVersion());
		}else if(sqliteUtilImpl.getDataBaseVersion() > getDatabaseVersion()) {
			setDatabaseVersion(sqliteUtilImpl.getDataBaseVersion());			
		}else if(!DEBUG) {
			return;
		}		
		// createTablesBySql closes the connection; the two class-based steps reopen it through
		// getSQLiteDatabase(). Drops run after creates, so a class listed in both lists ends up
		// without a table.
		createTablesBySql(db);
		createTablesByClazz(sqliteUtilImpl.getCreateTablesByClazz());
		dropTablesByClazz(sqliteUtilImpl.getDropTablesByClazz());
	}
	
	/**
	 * 获取数据库对象.
	 * @return 数据库的操作对象
	 */		
	SQLiteDatabase getSQLiteDatabase() {	
		// With no path, SQLiteOpenHelper opens the named database in the app's default database
		// directory; with a path, the file at path plus name is opened directly.
		if(null == sqliteUtilImpl.getDataBasePath() || "".equals(sqliteUtilImpl.getDataBasePath())) {
			// A new helper is built on every call, but the current connection is kept while it is
			// still open.
			helper = new SQLHelper(sqliteUtilImpl.getContext(), sqliteUtilImpl.getDataBaseName(), null,1);
			if(db==null || !db.isOpen()) {		
				db = helper.getReadableDatabase();			
			}	
			if(!db.isOpen()) {
				helper.onOpen(db);         
			} 
		}else {
			StringBuffer dbFile = new StringBuffer(sqliteUtilImpl.getDataBasePath());
			// Adds a separator only when missing: path "/data/x" and name "app.db" give
			// "/data/x/app.db", and "/data/x/" gives the same.
			if(!"/".equals(dbFile.subSequence(dbFile.length() - 1, dbFile.length()))){
				dbFile.append("/");
			}
			dbFile.append(sqliteUtilImpl.getDataBaseName());
			// As on the helper branch, an already open connection is reused, but only when it is
			// open on this file. One open on another file (another manager's) is closed first.
			if(db != null && db.isOpen() && !dbFile.toString().equals(db.getPath())) db.close();
			if(db==null || !db.isOpen()) {
				db = sqliteUtilImpl.getContext().openOrCreateDatabase(dbFile.toString(), Context.MODE_PRIVATE, null);
			}
		}				
		// The result is also held in the static db field, which callers reassign and close.
		return db;
	}
	
	/**
	 * 根据SQL创建表、视图并给表添加字段.
	 * 
	 * @param db
	 */
	public synchronized void createTablesBySql(SQLiteDatabase db) {
		// Tables, views and added columns all run in one transaction. An exception anywhere skips
		// setTransactionSuccessful(), so all of them roll back. The stored version is then cleared,
		// so the next start runs the schema steps again.
		try {
			// Keys are table names and values are full CREATE statements; a name already in
			// sqlite_master is skipped, so a statement runs only for a new table.
			HashMap<String, String> tablesSql = sqliteUtilImpl.getCreateTablesBySql();
			db.beginTransaction();// 加开启事务
			if(tablesSql == null) {
				Logger.e(TAG, "getCreateTablesBySql() == null");
			}else {
				// 如果数据库中不存在，就创建
				for (Iterator<String> it = tablesSql.keySet().iterator(); it.hasNext();) {
					String tableName = it.next();
					if(!tableIsExist(db,tableName)) {
						String tableScript = tablesSql.get(tableName);
						db.execSQL(tableScript);
						Logger.d(TAG, tableScript);
					}else {
						Logger.d(TAG, "已经存在的表  : "+ tableName);
					}
				}
			}
			
			// Keyed by view name like tables; while a view of that name exists, a changed
			// statement for it has no effect.
			HashMap<String, String> viewsSql = sqliteUtilImpl.getCreateViews();
			if(viewsSql==null) {
				Logger.e(TAG, "getCreateViews() == null");
			}else {
				for (Iterator<String> it = viewsSql.keySet().iterator(); it.hasNext();) {
					String viewName = it.next();
					if(!viewIsExist(db, viewName)) {
						String viewScript = viewsSql.get(viewName);
						db.execSQL(viewScript);
						Logger.d(TAG, viewScript);
					}else {
						Logger.d(TAG, "已经存在的视图  : "+ viewName);
					}
					
				}
			}
			
			// Each key maps a table name to a column name and its value is the ALTER statement,
			// run for each key entry whose column is not found. Example: key {tb_student=age} with
			// value "ALTER TABLE tb_student ADD age INTEGER" runs only if "age" is not in
			// tb_student's stored CREATE text.
			HashMap<HashMap<String, String>, String> addColumnSql = sqliteUtilImpl.getAlterTablesAddColumn();
			if(addColumnSql == null) {
				Logger.e(TAG, "getAlterTablesAddColumn() == null");
			}else {
				for (Iterator<HashMap<String, String>> it = addColumnSql.keySet().iterator(); it.hasNext();) {
					HashMap<String, String> keyHashmap = it.next();
					if(keyHashmap == null ) {
						Logger.e(TAG, "getAlterTablesAddColumn() key == null");
						continue;
					}
					for (Iterator<String> itKey = keyHashmap.keySet().iterator(); itKey.hasNext();) {
						String tableName = itKey.next();
						String columnName = keyHashmap.get(tableName);
						boolean isExistColumn = columnIsExist(db, tableName, columnName);
						if(!isExistColumn) {
							String alterTableScript = addColumnSql.get(keyHashmap);
							db.execSQL(alterTableScript);
							Logger.d(TAG, "给表"+tableName+"添加字段"+columnName );
						}else {
							Logger.d(TAG, tableName+"添加字段"+columnName + ", 该字段已经存在." );
						}	
					}
				}
			}					
			db.setTransactionSuccessful();// 设置事务处理成功，不设置会自动回滚不提交
		} catch (Exception e) {					
			e.printStackTrace();
			// A cleared version makes initDatabase treat the next start as a first start and rerun
			// every schema step.
			setDatabaseVersion(0);
		} finally {
			db.endTransaction();// 事务处理完成
			// Closed here although initDatabase continues; the following class-based steps reopen
			// the connection.
			db.close();
		}
	}
	
	/**
	 * 根据类列表创建表.
	 * 
	 * @param clazzs 创建表的实体类
	 */
	public synchronized void createTablesByClazz(List<Class<?>> clazzs) {
		// A null or empty list only logs; otherwise each class is handled in turn and one without
		// a usable name is skipped with a log.
		if(clazzs == null || clazzs.size() <= 0) Logger.e(TAG, "getCreateTablesByClazz() == null");
		else for(Class<?> clazz : clazzs)
			createTableByClazz(clazz);
	} 
	
	/**
	 * 根据类创建数据库.
	 * @param clazz 创建表的实体.
	 */
	public synchronized <T> void createTableByClazz(Class<T> clazz) {
		// The table name comes only from @Table; a class without it keeps "" and is rejected
		// below.
		String tableName = "";
		// 获取表名
		if (clazz.isAnnotationPresent(Table.class)) {
			Table table = clazz.getAnnotation(Table.class);
			tableName = table.name();
		}
		// 检查表名是否存在
		if("".equals(tableName)) {
			Logger.e(TAG, "创建数据库表,表名不能为空.");
			return;
		}
		// An existing table is left untouched, so new fields on it do not become columns here;
		// adding columns goes through the ALTER statements in createTablesBySql.
		if(tableIsExist(getSQLiteDatabase(), tableName)) {
			Logger.i(TAG, "数据库表-->"+tableName+" 已存在.");
			return;
		}
		
		// Only fields of the class and its direct superclass become columns.
		List<Field> allFields = joinFields(
				clazz.getDeclaredFields(), clazz.getSuperclass()
						.getDeclaredFields());
		// Empty when no field carries @Key or @Column.
		if (allFields.size() <= 0) {
			Logger.e(TAG, "创建数据库表列名不存在,请先创建.");
			return;
		}
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE ").append(tableName).append(" (");
		// Key columns are written first in their own pass, then plain columns, each followed by ",
		// ".
		String keyType ;
		String columnType;
		
		for (Field field : allFields) {
			// 主键在前面 
			if (field.isAnnotationPresent(Key.class)) {
				Key key = field.getAnnotation(Key.class);
				// An empty type() means the SQL type is derived from the Java type by
				// getColumnType.
				if(key.type().equals(""))
					keyType = getColumnType(field.getType());
				else keyType = key.type();
				// SQLite assigns keys only to an INTEGER primary key, which holds 64-bit values.
				boolean isAutoLong = key.isAutoincrement()
						&& (field.getType() == long.class || field.getType() == Long.class);
				// Without this, a long key would get BIGINT from getColumnType. Example:
				// @Key(name="id", isAutoincrement=true) long id gives "id INTEGER primary key
				// autoincrement"; without the flag it gives "id BIGINT primary key".
				if (isAutoLong) keyType = "INTEGER";
				
				sb.append(key.name()).append(" ").append(keyType);
				// An int key always becomes autoincrement. An Integer, long or Long key becomes
				// autoincrement only when isAutoincrement() is set. Any other key type is a plain
				// primary key.
				if ((field.isAnnotationPresent(Key.class) && field.getType() == int.class) 
						||(field.getType() == Integer.class && key.isAutoincrement()) || isAutoLong)
					sb.append(" primary key autoincrement");
				else if (field.isAnnotationPresent(Key.class))
					sb.append(" primary key");
				sb.append(", ");
			}
		}
		//列 
		for (Field field : allFields) {
			if (field.isAnnotationPresent(Column.class)) {
				Column column = field.getAnnotation(Column.class);
				if(column.type().equals(""))
					columnType = getColumnType(field.getType());
				else columnType = column.type();
				
				sb.append(column.name()).append(" ").append(columnType);
				// A length of 0 adds no size suffix; 20 on a TEXT column gives "name TEXT(20)".
				if(column.length() != 0) {
					sb.append("("+ column.length()+")");
				}
				sb.append(", ");
			}
		}
		// Removes only the comma of the trailing ", ", keeping its space: "(id INTEGER primary key
		// autoincrement, name TEXT, " becomes "(id INTEGER primary key autoincrement, name TEXT )"
		// after the next line.
		sb.delete(sb.length() - 2, sb.length() - 1);
		sb.append(")");
		
		// 新建表
		String sql = sb.toString();
		Logger.d(TAG, "crate table [" + tableName + "]: " + sql);
		// Reopened because an earlier step may have closed it; this method leaves the connection
		// open.
		db = getSQLiteDatabase();
		db.execSQL(sql);			
	}
	
	/**
	 * 根据类列表删除表.
	 * 
	 * @param clazzs 删除表的实体类
	 */
	public synchronized void dropTablesByClazz(List<Class<?>> clazzs) {
		if(clazzs == null || clazzs.size() <= 0) Logger.e(TAG, "getDropTablesByClazz() == null");
		else for(Class<?> clazz : clazzs)
			dropTableByClazz(clazz);
	}  		

	/**
	 * 删除表.
	 * @param clazz
	 */
	public synchronized <T> void dropTableByClazz(Class<T> clazz) {   
		String tableName = "";
		// 获取表名
		if (clazz.isAnnotationPresent(Table.class)) {
			Table table = clazz.getAnnotation(Table.class);
			tableName = table.name();
		}
		// 检查表名是否存在
		if(tableIsExist(getSQLiteDatabase(), tableName)) {
			String sql = "DROP TABLE IF EXISTS " + tableName;
			Logger.d(TAG, "dropTable[" + tableName + "]:"+sql);
			db = getSQLiteDatabase();
			db.execSQL(sql);
		}
	}
	
	/**
	 * 根据SQL语句查询所有.查询指定字段如：
	 * select id,name from tb_student 查询返回的列表对象没有值的字段为默认值.
	 * @param clazz 实体Class对象
	 * @param sql select * from tb_student where id > 5
	 */
	public synchronized <T> List<T> findAllBySql(Class<T> clazz, String sql) {
		Logger.d(TAG, "[findAllBySql]: " + sql);
		Cursor cursor = null;
		// Stays empty when the query or the mapping throws, since the result is assigned only
		// after getListFromCursor returns.
		List<T> list = new ArrayList<T>();
		try {
			db = getSQLiteDatabase();
			cursor = db.rawQuery(sql, null);
			list = getListFromCursor(clazz, cursor);
		} catch (Exception e) {
			Logger.e(TAG, "findAllBySql", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return list;
	}
	
	/**
	 * 查询所有.
	 * @param clazz 实体Class对象
	 */
	public synchronized <T> List<T> findAll(Class<T> clazz) {
		Cursor cursor = null;
		List<T> list = new ArrayList<T>();
		try {
			String tableName = "";
			// 获取表名
			if (clazz.isAnnotationPresent(Table.class)) {
				Table table = clazz.getAnnotation(Table.class);
				tableName = table.name();
			}
			String sql = "select * from " + tableName;
			db = getSQLiteDatabase();
			cursor = db.rawQuery(sql, null);
			list = getListFromCursor(clazz, cursor);
		} catch (Exception e) {
			Logger.e(TAG, "findAll", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return list;
	}
	
	/**
	 * 获取查询表的Cursor对象.
	 * @param clazz 实体Class对象
	 */
	public synchronized <T> Cursor findAllCursor(Class<T> clazz) {
		// Unlike the list queries, this leaves the cursor and connection open; the caller must
		// close the cursor, and gets null on failure.
		Cursor cursor = null;
		try {
			String tableName = "";
			if (clazz.isAnnotationPresent(Table.class)) {
				Table table = clazz.getAnnotation(Table.class);
				tableName = table.name();
			}
			String sql = "select * from " + tableName;
			db = getSQLiteDatabase();
			cursor = db.rawQuery(sql, null);
		} catch (Exception e) {
			Logger.e(TAG, "findAllCursor", e);
		}
		return cursor;
	}
	
	/**
	 * 根据SQL语句查询列表对象.
	 * @param clazz 实体Class对象
	 * @param sql select * from tb_student where id > 5
	 */
	public synchronized <T> Cursor findAllCursorBySql(Class<T> clazz, String sql) {
		Logger.d(TAG, "[findAllCursorBySql]: " + sql);
		// Same contract as findAllCursor: returns null on failure, and the caller owns the open
		// cursor.
		Cursor cursor = null;
		try {
			db = getSQLiteDatabase();
			cursor = db.rawQuery(sql, null);
		} catch (Exception e) {
			Logger.e(TAG, "findAllCursorBySql", e);
		}
		return cursor;
	}
	
	/**
	 * 根据SQL语句查询所有.查询指定字段如：
	 * select id,name from tb_student 查询返回的列表对象没有值的字段为默认值.
	 * @param clazz 实体Class对象
	 * @param sql select * from tb_student where id > 5
	 */
	public synchronized <T> List<String> findAllListStringBySql(Class<T> clazz, String sql) {
		// Each row becomes one comma-joined string of its mapped field values, in joinFields
		// order.
		Logger.d(TAG, "[findAllListStringBySql]: " + sql);
		Cursor cursor = null;
		List<String> list = new ArrayList<String>();
		try {
			db = getSQLiteDatabase();
			cursor = db.rawQuery(sql, null);
			list = getListStringFromCursor(clazz, cursor);
		} catch (Exception e) {
			Logger.e(TAG, "findAllListStringBySql", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return list;
	}
	
	/**
	 * 查询所有.
	 * @param clazz 实体Class对象
	 */
	public synchronized <T> List<String> findAllListString(Class<T> clazz) {
		Cursor cursor = null;
		List<String> list = new ArrayList<String>();
		try {
			String tableName = "";
			// 获取表名
			if (clazz.isAnnotationPresent(Table.class)) {
				Table table = clazz.getAnnotation(Table.class);
				tableName = table.name();
			}
			String sql = "select * from " + tableName;
			db = getSQLiteDatabase();
			cursor = db.rawQuery(sql, null);
			list = getListStringFromCursor(clazz, cursor);
		} catch (Exception e) {
			Logger.e(TAG, "findAllListString", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return list;
	}
	
	/**
	 * 获取实体对应表的行数.
	 * @param clazz 实体Class对象
	 */
	public synchronized <T> long findTableRowCount(Class<T> clazz) {
		Cursor cursor = null;
		long count = 0;
		try {
			String tableName = "";
			if (clazz.isAnnotationPresent(Table.class)) {
				Table table = clazz.getAnnotation(Table.class);
				tableName = table.name();
			}
			// count(*) always returns one row; 0 remains only when the query fails.
			String sql = "select count(*) from " + tableName;
			db = getSQLiteDatabase();
			cursor = db.rawQuery(sql, null);
			if (cursor != null && cursor.moveToFirst()) {
				count = cursor.getLong(0);
			}
		} catch (Exception e) {
			Logger.e(TAG, "findTableRowCount", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return count;
	}
	
	/**
	 * 获取实体对应表的行数.
	 * @param sql select count(*) from tb_student where id > 5
	 */
	public synchronized long findTableRowCount(String sql) {
		Cursor cursor = null;
		// Reads column 0 of the first row as a long, so the SQL must put the count there; 0 when
		// no row comes back or on failure.
		long count = 0;
		try {			
			db = getSQLiteDatabase();
			cursor = db.rawQuery(sql, null);
			if (cursor != null && cursor.moveToFirst()) {
				count = cursor.getLong(0);
			}
		} catch (Exception e) {
			Logger.e(TAG, "findTableRowCount", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return count;
	}
	
	/**
	 * 获取实体对应表的指定列值的最大值.
	 * @param sql "SELECT * FROM " + Constant.TABLE_NAME + " where " +  Constant.ID + " = (select max(" + Constant.ID + ") from " + Constant.TABLE_NAME + ")";
	 */
	public synchronized long findTableMaxColumnValue(String sql) {
		Cursor cursor = null;
		long value = 0;
		try {				
			db = getSQLiteDatabase();
			// Only column 0 of the first row is returned, as a long; with a "SELECT *" query that
			// is the table's first column.
			cursor = db.rawQuery(sql, null);
			if (cursor != null && cursor.moveToFirst()) {
				value = cursor.getLong(0);
			}
		} catch (Exception e) {
			Logger.e(TAG, "findTableMaxColumnValue", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return value;
	}

	/**
	 * 保存实体到数据库.
	 * @param clazz 实体Class对象
	 * @param obj 实体
	 */
	public synchronized <T> long insert(Class<T> clazz, T obj) {
		try {
			// Without @Table nothing is written and 0 is returned; a thrown exception also ends in
			// 0.
			if (!clazz.isAnnotationPresent(Table.class)) { return 0; }
			Table table = clazz.getAnnotation(Table.class);
			String tableName = table.name();
			Logger.d(TAG, "[insert]: inset into " + tableName + " " + obj.toString());
			ContentValues cv = new ContentValues();
			// "create" mode leaves out an autoincrement numeric key so SQLite assigns it.
			setContentValues(clazz, obj, cv, "create");
			db = getSQLiteDatabase();
			// db.insert returns the new row id, or -1 when SQLite rejects the row; finally closes
			// the connection before the value reaches the caller.
			return db.insert(tableName, null, cv);
		} catch (Exception e) {
			Logger.e(TAG, "insert", e);
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return 0;
	}
	
	/**
	 * 保存实体到数据库.事务处理,所有实体在同一个事务中插入.
	 * @param clazz 实体Class对象
	 * @param objs	实体集合
	 * @return SUCCEED成功
	 */
	public synchronized <T> String insertTransaction(Class<T> clazz, List<T> objs) {
		try {
			db = getSQLiteDatabase();
			db.beginTransaction();
			// A class without @Table writes nothing and still returns SUCCEED.
			if (clazz.isAnnotationPresent(Table.class)) {
				Table table = clazz.getAnnotation(Table.class);
				String tableName = table.name();
				for (T obj : objs) {
					try {
						Logger.d(TAG, "[insertTransaction]: inset into " + tableName + " " + obj.toString());
						ContentValues cv = new ContentValues();
						setContentValues(clazz, obj, cv, "create");
						// db.insert reports a rejected row by returning -1 rather than throwing,
						// so such a row is skipped without ending the transaction.
						db.insert(tableName, null, cv);
					} catch (Exception e) {
						Logger.e(TAG, "insertTransaction", e);
						// Returning here skips setTransactionSuccessful, so finally rolls back
						// every row inserted so far.
						return "";
					}
				}
			}
			db.setTransactionSuccessful();// 设置事务处理成功，不设置会自动回滚不提交
		} catch (Exception e) {
			Logger.e(TAG, "insertTransaction : ", e);
			return "";
		} finally {
			// Runs on every path, including the early returns, so the transaction is always ended
			// and the connection closed.
			db.endTransaction();// 事务处理完成
			db.close();
		}
		return "SUCCEED";
	}
	
	/**
	 * 保存实体到数据库.
	 * @param sql insert into tb_student (name,age) values ('name','18')
	 */
	public synchronized void insert(String sql) {
		try {
			Logger.d(TAG, "" + sql);
			db = getSQLiteDatabase();
			// Failures are only logged; the method returns nothing either way.
			db.execSQL(sql);
		} catch (Exception e) {
			Logger.e(TAG, "insert", e);
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}	
		
	/**
	 * 执行sql语句列表插入数据.事务处理,所有语句在同一个事务中执行.
	 * @param sqlList sql语句列表
	 * @return SUCCEED成功
	 */
	public synchronized String insertTransaction(List<String> sqlList) {
		try {
			db = getSQLiteDatabase();
			db.beginTransaction();			
			// A statement that throws ends the loop and returns "". The finally block then ends the
			// transaction without success, so statements that ran before it are rolled back.
			try {
				// A null list throws here too and returns "".
				for (String sql : sqlList) {					
					db.execSQL(sql);
				}
			} catch (Exception e) {
				Logger.e(TAG, "insertTransaction", e);
				return "";
			}				
			db.setTransactionSuccessful();// 设置事务处理成功，不设置会自动回滚不提交
		} catch (Exception e) {
			Logger.e(TAG, "insertTransaction : ", e);
			return "";
		} finally {
			db.endTransaction();// 事务处理完成
			db.close();
		}
		return "SUCCEED";
	}
	
	/**
	 * 根据泛型和表名删除数据.
	 * @param clazz 实体Class对象
	 */
	public synchronized <T> void deleteByClazz(Class<T> clazz) {
		// Without @Table the name stays "", the delete fails and the failure is only logged.
		String tableName = "";
		// 根据表名
		if (clazz.isAnnotationPresent(Table.class)) {
			Table table = clazz.getAnnotation(Table.class);
			tableName = table.name();
		}
		try {
			db = getSQLiteDatabase();
			// A null where clause deletes every row; the table itself remains.
			db.delete(tableName, null, null);
			Logger.d(TAG, "[delete]: delelte from " + tableName);
		} catch (Exception e) {
			Logger.e(TAG, "deleteByClazz", e);
		} finally {
			db.close();
		}
	}
	
	/**
	 * 根据泛型和表名删除多个表的数据.
	 * @param clazzs 实体Class对象列表
	 */
	public synchronized void deleteByClazzs(List<Class<?>> clazzs) {
		// A null or empty list returns without opening the connection. The deletes share no
		// transaction, so a failure partway keeps the deletes already done.
		if(clazzs == null || clazzs.size() <= 0) return;
		try {
			db = getSQLiteDatabase();
			for(Class<?> clazz : clazzs) {
				String tableName = "";
				// 根据表名
				if (clazz.isAnnotationPresent(Table.class)) {
					Table table = clazz.getAnnotation(Table.class);
					tableName = table.name();
					Logger.d(TAG, "[delete]: delelte from " + tableName);
					db.delete(tableName, null, null);
				}
			}	
		} catch (Exception e) {
			Logger.e(TAG, "deleteByClazzs", e);
		} finally {
			db.close();
		}
	}

	/**
	 * 根据泛型,表名、id删除数据.
	 * @param clazz 实体Class对象
	 * @param id
	 */
	public synchronized <T> void deleteById(Class<T> clazz, int id) {
		String tableName = "";
		String keyName = "";
		// 获取表名
		if (clazz.isAnnotationPresent(Table.class)) {
			Table table = clazz.getAnnotation(Table.class);
			tableName = table.name();
		}
		// 获取主键字段名
		List<Field> allFields = joinFields(
						clazz.getDeclaredFields(), clazz.getSuperclass()
								.getDeclaredFields());
		// The first @Key field names the where column, and joinFields puts keys first; with no key
		// the clause is " = ?", the delete fails and only a log results.
		for (Field field : allFields) {
			if (field.isAnnotationPresent(Key.class)) {
				Key key = field.getAnnotation(Key.class);
				keyName = key.name();
				break;
			}
		}
		try {
			// 查找条件
			String where = keyName + " = ?";
			// The id is bound as text, so 7 is passed as "7".
			String whereValue[] = { Integer.toString(id) };
			db = getSQLiteDatabase();
			db.delete(tableName, where, whereValue);
			Logger.d(TAG, "[delete]: delelte from " + tableName + " where " + where.replace("?", String.valueOf(id)));
		} catch (Exception e) {
			Logger.e(TAG, "deleteById", e);
		} finally {
			db.close();
		}
	}
	
	/**
	 * 根据泛型,表名、id删除数据.
	 * @param clazz 实体Class对象
	 * @param id
	 */
	public synchronized <T> void deleteById(Class<T> clazz, String id) {
		String tableName = "";
		String keyName = "";
		// 获取表名
		if (clazz.isAnnotationPresent(Table.class)) {
			Table table = clazz.getAnnotation(Table.class);
			tableName = table.name();
		}
		// 获取主键字段名
		List<Field> allFields = joinFields(
						clazz.getDeclaredFields(), clazz.getSuperclass()
								.getDeclaredFields());
		for (Field field : allFields) {
			if (field.isAnnotationPresent(Key.class)) {
				Key key = field.getAnnotation(Key.class);
				keyName = key.name();
				break;
			}
		}
		try {
			// 查找条件
			String where = keyName + " = ?";
			// The id is bound as a parameter, so quotes in it are data, not SQL; only the log line
			// substitutes it into the text.
			String whereValue[] = { id };
			db = getSQLiteDatabase();
			db.delete(tableName, where, whereValue);
			Logger.d(TAG, "[delete]: delelte from " + tableName + " where " + where.replace("?", id));
		} catch (Exception e) {
			Logger.e(TAG, "deleteById", e);
		} finally {
			db.close();
		}
	}
	
	/**
	 * 根据SQL语句删除数据.
	 * @param sql delete from tb_student where id > 5
	 */
	public synchronized void deleteBySql(String sql) {
		try {
			db = getSQLiteDatabase();
			db.execSQL(sql);		
			Logger.d(TAG, "[delete]: " + sql);
		} catch (Exception e) {
			Logger.e(TAG, "deleteBySql", e);
		} finally {
			db.close();
		}
	}
	
	/**
	 * 根据SQL语句删除数据.事务处理.
	 * @param sqlList 删除语句列表
	 */
	public synchronized void deleteBySqls(List<String> sqlList) {
		try {
			db = getSQLiteDatabase();
			db.beginTransaction(); // 手动设置开始事务
			// A failing statement jumps to catch before setTransactionSuccessful, so every delete
			// in the list rolls back; unlike insertTransaction, no result is returned.
			for(String sql : sqlList){		
				db.execSQL(sql);		
				Logger.d(TAG, "[deleteBySqls]: " + sql);
			}
			db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
		} catch (Exception e) {
			Logger.e(TAG, "deleteBySqls", e);
		} finally {
			db.endTransaction(); // 处理完成
			db.close();
		}
	}
	
	/**
	 * 更新实体数据，主键字段为查询条件.
	 * @param clazz 实体Class对象
	 * @param entity 更新后的实体.
	 */
	public synchronized <T> void update(Class<T> clazz, T entity) {
		try {
			String tableName = "";
			String keyName = "";
			// 获取表名
			if (clazz.isAnnotationPresent(Table.class)) {
				Table table = clazz.getAnnotation(Table.class);
				tableName = table.name();
			}
			// 获取主键字段名
			List<Field> allFields = joinFields(
							clazz.getDeclaredFields(), clazz.getSuperclass()
									.getDeclaredFields());
			// Same key lookup as deleteById: the first @Key field gives the where column.
			for (Field field : allFields) {
				if (field.isAnnotationPresent(Key.class)) {
					Key key = field.getAnnotation(Key.class);
					keyName = key.name();
					break;
				}
			}
			ContentValues cv = new ContentValues();
			// "update" mode keeps the key value even for autoincrement keys, since it is needed
			// for the where clause.
			setContentValues(clazz, entity, cv, "update");
			// cv holds only non-null fields, so a null key skips the update. An int key of 0 is
			// present as "0" and so goes ahead.
			if(cv.get(keyName) != null && !"".equals(cv.get(keyName).toString())) {
				String key = cv.get(keyName).toString();
				String where = keyName + " = ?";
				// Removed so the key column itself is not rewritten; every other non-null field is
				// written, while null fields are absent and keep their stored values.
				cv.remove(keyName);
				Logger.d(TAG, "[update]: update " + tableName + " where " + where.replace("?", key));
				String whereValue[] = { key };
				db = getSQLiteDatabase();
				db.update(tableName, cv, where, whereValue);
			}else {
				Logger.e(TAG, "update keyvalue is null or \"\"", new Exception());
				return;
			}
		} catch (Exception e) {
			Logger.e(TAG, "update", e);
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}
	
	/**
	 * 根据SQL语句更新数据.
	 * @param sql 更新语句
	 */
	public synchronized void update(String sql) {
		try {
			Logger.d(TAG, "[update]: " + sql);
			db = getSQLiteDatabase();
			db.execSQL(sql);
		} catch (Exception e) {
			Logger.e(TAG, "update", e);
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}
	
	/**
	 * 执行sql语句列表更新数据.事务处理,所有语句在同一个事务中执行.
	 * @param sqlList sql语句列表
	 * @return SUCCEED成功
	 */
	public synchronized String updateTransaction(List<String> sqlList) {
		try {
			db = getSQLiteDatabase();
			db.beginTransaction();		
			try {
				for (String sql : sqlList) {
					db.execSQL(sql);
				}
			} catch (Exception e) {
				Logger.e(TAG, "updateTransaction", e);
				return "";
			}				
			// As in insertTransaction, a failing statement returns "", and statements that ran
			// before it are rolled back.
			db.setTransactionSuccessful();// 设置事务处理成功，不设置会自动回滚不提交
		} catch (Exception e) {
			Logger.e(TAG, "updateTransaction : ", e);
			return "";
		}finally {
			db.endTransaction();// 事务处理完成
			db.close();
		}
		return "SUCCEED";
	}

	/**
	 * 执行sql语句
	 * @param sql sql语句
	 * @param selectionArgs 替换?的参数
	 */
	public synchronized void execSql(String sql, Object[] selectionArgs) {	
		Logger.d(TAG, "[execSql]: " + sql);
		try {
			db = getSQLiteDatabase();
			// With arguments, each ? in the statement is bound in order from selectionArgs.
			if(selectionArgs == null) db.execSQL(sql);
			else db.execSQL(sql, selectionArgs);
		} catch (Exception e) {
			Logger.e(TAG, "execSql", e);
		} finally {
			if (db != null) db.close();
		}
	}	
	
	/**
	 * 执行sql语句.事务处理.
	 * @param sqlList sql语句列表
	 */
	public synchronized String execSqlTransaction(List<String> sqlList) {
		try {
			db = getSQLiteDatabase();
			// SUCCEED is returned from inside try, and finally still ends the transaction as
			// successful and closes. A failing statement returns "" and rolls back all earlier
			// ones.
			db.beginTransaction();
			for (String sql : sqlList) {
				Logger.d(TAG, "[execSqlTransaction]: " + sql);
				db.execSQL(sql);
			}
			db.setTransactionSuccessful();// 设置事务处理成功，不设置会自动回滚不提交
			return "SUCCEED";
		} catch (Exception e) {
			Logger.e(TAG, "execSqlTransaction : ", e);
			return "";
		}finally {
			db.endTransaction();
			db.close();
		}	
	}	
	
	/**
	 * Creates one instance per row with the no-argument constructor and copies each mapped column
	 * that the cursor holds into its field by Java type. A column absent from the cursor (index
	 * -1) leaves the field at its constructor value, so "select id,name" fills only those fields.
	 * A field of a type not listed below is left unset.
	 */
	private <T> List<T> getListFromCursor(Class<T> clazz, Cursor cursor) throws IllegalAccessException, InstantiationException {
		List<Field> allFields = joinFields(
						clazz.getDeclaredFields(), clazz.getSuperclass()
								.getDeclaredFields());
		
		List<T> list = new ArrayList<T>();
		
		while (cursor.moveToNext()) {
			// Needs an accessible no-argument constructor; otherwise the exception reaches the
			// caller's catch and the whole result is discarded.
			T entity = clazz.newInstance();			
			for (Field field : allFields) {
				String columnName = "";
				if (field.isAnnotationPresent(Key.class)) {
					Key key = field.getAnnotation(Key.class);
					columnName = key.name();
				} else if (field.isAnnotationPresent(Column.class)) {
					Column column = field.getAnnotation(Column.class);
					columnName = column.name();
				}						
				field.setAccessible(true);
				
				Class<?> fieldType = field.getType();
				int c = cursor.getColumnIndex(columnName); // 指定字段查询区分不到默认为-1
				if(c < 0) continue;
				
				if(int.class == fieldType | Integer.class == fieldType) {
					field.set(entity, cursor.getInt(c));
				}				
				else if(String.class == fieldType) {
					field.set(entity, cursor.getString(c));
				}				
				else if(long.class == fieldType | Long.class == fieldType) {
					field.set(entity, cursor.getLong(c));
				}				
				else if(float.class == fieldType | Float.class == fieldType) {
					field.set(entity, cursor.getFloat(c));
				}				
				else if(short.class == fieldType | Short.class == fieldType){
					field.set(entity, cursor.getShort(c));
				}				
				else if(double.class == fieldType | Double.class == fieldType) {
					field.set(entity, cursor.getDouble(c));
				}				
				else if(byte[].class == fieldType) {
					field.set(entity, cursor.getBlob(c));
				}				
				else if(Boolean.class == fieldType | boolean.class == fieldType) {
					// setContentValues stores booleans as the text "true" or "false", so any other
					// text, including null or "1", reads as false.
					if("true".equalsIgnoreCase(cursor.getString(c)))
						field.set(entity, true);
					else field.set(entity, false);
				}
				else if(char.class == fieldType) {
					// A char field takes the first character; null or empty text leaves the field
					// unchanged.
					String fieldValue = cursor.getString(c);
					if(fieldValue != null && fieldValue.length() > 0)
						field.set(entity, fieldValue.charAt(0));
				}
				
			}
			list.add(entity);
		}
		return list;
	}
	
	/**
	 * Uses the same column lookup as getListFromCursor but renders each row as text, values joined
	 * by "," in joinFields order; a row with id 3 and name "Ann" gives "3,Ann".
	 */
	private <T> List<String> getListStringFromCursor(Class<T> clazz, Cursor cursor) throws IllegalAccessException, InstantiationException {
		List<Field> allFields = joinFields(
						clazz.getDeclaredFields(), clazz.getSuperclass()
								.getDeclaredFields());
		
		List<String> list = new ArrayList<String>();
		
		while (cursor.moveToNext()) {
			// Only boolean and char values are set on this instance, and it is not part of the
			// result.
			T entity = clazz.newInstance();	
			
			StringBuffer sb = new StringBuffer();
			String splite = ",";
			
			for (int i=0;i<allFields.size();i++) {
				// Only the last field in the list drops the separator, so when that column is not
				// in the cursor the previous value keeps its comma: "select id from t" with fields
				// id and name gives "3,".
				if(i == allFields.size()-1) splite = "";
				
				Field field = allFields.get(i);
				String columnName = "";
				if (field.isAnnotationPresent(Key.class)) {
					Key key = field.getAnnotation(Key.class);
					columnName = key.name();
				} else if (field.isAnnotationPresent(Column.class)) {
					Column column = field.getAnnotation(Column.class);
					columnName = column.name();
				}						
				field.setAccessible(true);
				
				Class<?> fieldType = field.getType();
				int c = cursor.getColumnIndex(columnName); // 指定字段查询区分不到默认为-1
				if(c < 0) continue;
				
				if(int.class == fieldType | Integer.class == fieldType) {
					sb.append(cursor.getInt(c)).append(splite);
				}				
				else if(String.class == fieldType) {
					sb.append(cursor.getString(c)).append(splite);
				}				
				else if(long.class == fieldType | Long.class == fieldType) {
					sb.append(cursor.getLong(c)).append(splite);
				}				
				else if(float.class == fieldType | Float.class == fieldType) {
					sb.append(cursor.getFloat(c)).append(splite);
				}				
				else if(short.class == fieldType | Short.class == fieldType){
					sb.append(cursor.getShort(c)).append(splite);
				}				
				else if(double.class == fieldType | Double.class == fieldType) {
					sb.append(cursor.getDouble(c)).append(splite);
				}				
				else if(byte[].class == fieldType) {
					// A byte array is appended as its Object.toString() text, not as its contents.
					sb.append(cursor.getBlob(c)).append(splite);
				}				
				else if(Boolean.class == fieldType | boolean.class == fieldType) {
					if("true".equalsIgnoreCase(cursor.getString(c))){
						field.set(entity, true);
						sb.append("true").append(splite);
					}else {
						sb.append("false").append(splite);
					}
				}
				else if(char.class == fieldType) {
					// An empty char value appends nothing, not even the separator.
					String fieldValue = cursor.getString(c);
					if(fieldValue != null && fieldValue.length() > 0){
						field.set(entity, fieldValue.charAt(0));
						sb.append(fieldValue.charAt(0)).append(splite);
					}
				}
				
			}
			list.add(sb.toString());
		}
		return list;
	}
	
	/**
	 * Copies every non-null mapped field of entity into cv under its column name. With type
	 * "create", an autoincrement key of type int, long, Integer or Long is left out so SQLite
	 * assigns it; any other type string, such as "update", keeps it. Null fields are never put, so
	 * they are missing from cv rather than written as NULL.
	 */
	void setContentValues(Class<?> clazz, Object entity, ContentValues cv, String type) 
		throws IllegalAccessException {
		String columnName = "";
		Object fieldValue;	
		List<Field> allFields = joinFields(
						clazz.getDeclaredFields(), clazz.getSuperclass()
								.getDeclaredFields());
		boolean isUpdateKeyColumn = false;
		for (Field field : allFields) {
			columnName = "";
			// Reset for each field so one field's key flag does not carry over to the next.
			isUpdateKeyColumn = false;
			if (field.isAnnotationPresent(Key.class)) {
				Key columnKey = field.getAnnotation(Key.class);
				columnName = columnKey.name();
				if (columnKey.isAutoincrement() 
						&& (field.getType() == int.class 
							|| field.getType() == long.class
							|| field.getType() == Integer.class 
							|| field.getType() == Long.class)) {
					isUpdateKeyColumn = true;
				}else isUpdateKeyColumn = false;
			} else if (field.isAnnotationPresent(Column.class)) {
				Column column = field.getAnnotation(Column.class);
				columnName = column.name();
			}

			field.setAccessible(true);
			// A primitive field is never null here, so an int key of 0 is still written outside
			// "create" mode.
			fieldValue = field.get(entity);

			if (fieldValue != null) {
				if("create".equals(type) && isUpdateKeyColumn)
					continue; // 自增长字段不写入值.
				
				// Every value but a byte array (stored as a blob) is stored as its toString() text.
				// For example, true becomes "true" and 3.5f becomes "3.5".
				if (fieldValue instanceof byte[]) cv.put(columnName, (byte[]) fieldValue);
				else cv.put(columnName, fieldValue.toString());
			}
		}
	}		
	
	/**
	 * 判断表是否存在.
	 * @param db 数据库操作
	 * @param table 表名
	 * @return 是否存在
	 */
	synchronized boolean tableIsExist(SQLiteDatabase db,String table) {
		boolean result = false;
		Cursor cursor = null;
		try {				
			// The name is bound as a parameter and compared with =, so the match is exact and
			// case-sensitive; a failure is logged and reported as false.
			String sql = "SELECT COUNT(*) AS c FROM sqlite_master WHERE type ='table' AND name = ? ";
			cursor = db.rawQuery(sql, new String[] { table });
			if (cursor != null && cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) result = true;
			}
		} catch (Exception e) {
			Logger.e(TAG, "tableIsExist", e);
		} finally {
			if (cursor != null) cursor.close();
		}
		// Also false after a query failure, which leads callers to try creating the table.
		return result;
	}
	
	/**
	 * 判断视图是否存在.
	 * @param db 数据库操作
	 * @param viewName 视图名称
	 * @return 是否存在
	 */
	synchronized boolean viewIsExist(SQLiteDatabase db,String viewName) {
		boolean result = false;
		Cursor cursor = null;
		try {				
			// Same check as tableIsExist, limited to views.
			String sql = "SELECT COUNT(*) AS c FROM sqlite_master WHERE type ='view' AND name = ? ";
			cursor = db.rawQuery(sql, new String[] { viewName });
			if (cursor != null && cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) result = true;
			}
		} catch (Exception e) {
			Logger.e(TAG, "viewIsExist", e);
		} finally {
			if (cursor != null) cursor.close();
		}
		return result;
	}	
	
	/**
	 * 判断列是否存在.
	 * @param db 数据库操作
	 * @param tableName 表名
	 * @param columnName 列名
	 * @return  是否存在
	 */
	synchronized boolean columnIsExist(SQLiteDatabase db,String tableName, String columnName) {
		Cursor cursor = null;
		boolean result = false;
		// Matches the column name as a substring of the stored CREATE text, not against the parsed
		// column list, and LIKE ignores ASCII case: checking "age" on a table whose SQL contains
		// "page" returns true.
		String columnStr = "%" + columnName + "%";
		try {				
			String sql = "SELECT COUNT(*) AS c FROM sqlite_master WHERE name = ? AND sql LIKE ? ";
			cursor = db.rawQuery(sql, new String[] { tableName, columnStr });
			if (cursor != null && cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) result = true;
			}
		} catch (Exception e) {
			Logger.e(TAG, "columnIsExist", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * 组装字段.
	 * @param fields1
	 * @param fields2
	 * @return
	 */
	List<Field> joinFields(Field[] fields1, Field[] fields2) {
		// Keyed by column name in insertion order: fields1 keys, then fields1 columns, then
		// fields2 columns with new names, so a subclass column wins over a superclass column of
		// the same name. A repeated name replaces the earlier field but keeps its first position.
		// Keys in fields2 are not read.
		Map<String, Field> map = new LinkedHashMap<String, Field>();
		String keyName = "";
		String columnName = "";
		for (Field field : fields1) {
			if (field.isAnnotationPresent(Key.class)) {
				Key key = field.getAnnotation(Key.class);
				keyName = key.name();
				map.put(keyName, field);
			}
		}
		for (Field field : fields1) {
			if (field.isAnnotationPresent(Column.class)) {
				Column column = field.getAnnotation(Column.class);
				columnName = column.name();
				map.put(columnName, field);
			}
		}
		for (Field field : fields2) {
			if (field.isAnnotationPresent(Column.class)) {
				Column column = field.getAnnotation(Column.class);
				columnName = column.name();
				if (!map.containsKey(columnName)) {
					map.put(columnName, field);
				}
			}
		}
		List<Field> list = new ArrayList<Field>();
		Field tempField = null;
		for (String key : map.keySet()) {
			tempField = map.get(key);
			// Key fields move to the front; with several keys, inserting each at index 0 reverses
			// their order.
			if (tempField.isAnnotationPresent(Key.class)) {
				list.add(0, tempField);
			} else {
				list.add(tempField);
			}
		}
		return list;
	}

	/**
	 * 根据字段类型获取数据库表列类型.
	 * @param fieldType 字段类型
	 * @return 数据库表字段类型
	 */
	String getColumnType(Class<?> fieldType) {
		// short maps to INT and long to BIGINT; any type not listed, such as boolean or char,
		// becomes TEXT.
		String value = "";
		if (String.class == fieldType)
			value = "TEXT";
		else if (int.class == fieldType | Integer.class == fieldType)
			value = "INTEGER";
		else if (long.class == fieldType | Long.class == fieldType)
			value = "BIGINT";
		else if (float.class == fieldType | Float.class == fieldType)
			value = "FLOAT";
		else if (short.class == fieldType | Short.class == fieldType)
			value = "INT";
		else if (double.class == fieldType | Double.class == fieldType)
			value = "DOUBLE";
		else if (byte[].class == fieldType)
			value = "BLOB";
		else
			value = "TEXT";
		return value;
	}

	/**
	 * Opens only the named file; with version 1 and empty onCreate and onUpgrade, all schema work
	 * is done by initDatabase, not by this helper.
	 */
	class SQLHelper extends SQLiteOpenHelper {
		
		public SQLHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			// The factory argument is not passed on; null is given, so the default cursor is used.
			super(context, name, null, version);
		}
		
		@Override
		public void onCreate(SQLiteDatabase db) {	
		}
		
		/**
		 * Never triggered while the version passed in stays 1; upgrades are driven by the stored
		 * version in initDatabase.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {	
		}
		
	}
}
