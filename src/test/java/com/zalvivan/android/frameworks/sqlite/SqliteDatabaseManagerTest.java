/*
 * Drives SqliteDatabaseManager through Db, a SqliteUtilAbstract whose tables, views, added
 * columns, version, path and debug flag the tests change between constructions. Each new manager
 * reads these values and decides whether to rebuild the schema from them. The schema comes from
 * raw CREATE statements, annotated classes (Person, Types, Bin), a drop list (Old), views and
 * ALTER statements. The tests cover when the schema is rebuilt, the custom file location, the CRUD
 * and query methods, transactions that return "SUCCEED" or "", and the mapping of each field type.
 */
package com.zalvivan.android.frameworks.sqlite;

import static org.junit.Assert.*;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalvivan.android.frameworks.sqlite.annotation.Column;
import com.zalvivan.android.frameworks.sqlite.annotation.Key;
import com.zalvivan.android.frameworks.sqlite.annotation.Table;

import java.io.File;
import java.util.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SqliteDatabaseManagerTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The autoincrement key numbers inserted rows 1, 2, 3 and so on, which the expected name
	 * strings rely on.
	 */
	@Table(name = "person")
	public static class Person {
		@Key(name = "id", isAutoincrement = true) int id;
		@Column(name = "name", length = 20) String name;
		@Column(name = "age") int age;
		public Person() {}
		Person(String n, int a) { name = n; age = a; }
	}

	/**
	 * Types has a String key and one column for each field type being checked.
	 */
	@Table(name = "types")
	public static class Types {
		@Key(name = "k") String k;
		@Column(name = "i") int i;
		@Column(name = "l") long l;
		@Column(name = "f") float f;
		@Column(name = "d") double d;
		@Column(name = "s") short s;
		/**
		 * str is the only column given an explicit SQL type.
		 */
		@Column(name = "str", type = "VARCHAR") String str;
		@Column(name = "b") boolean b;
		@Column(name = "c") char c;
	}

	@Table(name = "bin")
	public static class Bin {
		@Key(name = "id", isAutoincrement = true) long id;
		@Column(name = "data") byte[] data;
	}

	/**
	 * Old is created by raw SQL in Db and also listed for dropping, and the schema test shows it
	 * is absent after setup.
	 */
	@Table(name = "old")
	public static class Old {
		@Key(name = "id") int id;
	}

	static class Db extends SqliteUtilAbstract {
		/**
		 * Raising ver makes the next manager treat the database as upgraded.
		 */
		int ver = 1;
		boolean debug;
		String path;
		HashMap<String, String> tables = new HashMap<>(), views = new HashMap<>();
		/**
		 * Each key maps a table name to a new column name, and the value is the ALTER statement
		 * that adds it.
		 */
		HashMap<HashMap<String, String>, String> cols = new HashMap<>();

		Db(Context c) {
			super(c);
			tables.put("note", "CREATE TABLE note (id INTEGER, txt TEXT)");
			tables.put("old", "CREATE TABLE old (id INTEGER)");
			views.put("v_note", "CREATE VIEW v_note AS SELECT txt FROM note");
			HashMap<String, String> k = new HashMap<>();
			k.put("note", "extra");
			cols.put(k, "ALTER TABLE note ADD COLUMN extra TEXT");
		}
		public HashMap<String, String> getCreateTablesBySql() { return tables; }
		public List<Class<?>> getCreateTablesByClazz() { return Arrays.asList(Person.class, Types.class, Bin.class); }
		public List<Class<?>> getDropTablesByClazz() { return Arrays.<Class<?>>asList(Old.class); }
		public HashMap<String, String> getCreateViews() { return views; }
		public HashMap<HashMap<String, String>, String> getAlterTablesAddColumn() { return cols; }
		public String getDataBaseName() { return "t.db"; }
		public int getDataBaseVersion() { return ver; }
		public String getDataBasePath() { return path; }
		public boolean getSqliteDebug() { return debug; }
	}

	Db db = new Db(RuntimeEnvironment.getApplication());

	/**
	 * The count is 1 when a table or view of that name exists and 0 otherwise. The name is pasted
	 * into the SQL, so it must not contain a quote.
	 */
	static long has(SqliteDatabaseManager m, String name) {
		return m.findTableRowCount("select count(*) from sqlite_master where name = '" + name + "'");
	}

	@Test
	public void schemaIsSetUpOnFirstRunAndOnUpgradeOrDebug() {
		// The broken CREATE makes the first setup fail, and note being missing afterwards shows
		// that none of that setup was kept.
		db.tables.put("bad", "CREATE TABLE bad (");
		SqliteDatabaseManager m = new SqliteDatabaseManager(db);
		assertEquals(0, has(m, "note"));
		db.tables.remove("bad");
		// The same version builds the schema here, so a failed first setup is not recorded as
		// done.
		m = new SqliteDatabaseManager(db);
		for (String t : new String[] { "note", "v_note", "person", "types" })
			assertEquals(t, 1, has(m, t));
		assertEquals(0, has(m, "old"));
		// The added column appears in note's stored CREATE text, which shows the ALTER ran.
		assertEquals(1, m.findTableRowCount("select count(*) from sqlite_master where sql like '%extra TEXT%'"));
		assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("t.db").exists());
		m.insert("insert into note (id, txt, extra) values (1, 'a', 'b')");

		// A table added without a version change or debug is not created, debug forces a rebuild,
		// and a version bump creates t3 while keeping note's row.
		db.tables.put("t2", "CREATE TABLE t2 (a TEXT)");
		m = new SqliteDatabaseManager(db);
		assertEquals(0, has(m, "t2"));
		db.debug = true;
		m = new SqliteDatabaseManager(db);
		assertEquals(1, has(m, "t2"));
		db.debug = false;
		db.tables.put("t3", "CREATE TABLE t3 (a TEXT)");
		db.ver = 2;
		m = new SqliteDatabaseManager(db);
		assertEquals(1, has(m, "t3"));
		assertEquals(1, m.findTableRowCount("select count(*) from note"));
		db.tables.put("t4", "CREATE TABLE t4 (a TEXT)");
		m = new SqliteDatabaseManager(db);
		// Once version 2 is set up, adding t4 at the same version has no effect.
		assertEquals(0, has(m, "t4"));
	}

	@Test
	public void databasePathPutsTheFileThere() throws Exception {
		// The first manager sets up the default file, then the path and version 2 make the next
		// one build the full schema in the temporary folder.
		new SqliteDatabaseManager(db);
		db.path = tmp.getRoot().getAbsolutePath();
		db.ver = 2;
		SqliteDatabaseManager m = new SqliteDatabaseManager(db);
		assertEquals(1, has(m, "person"));
		SQLiteDatabase file = SQLiteDatabase.openDatabase(new File(tmp.getRoot(), "t.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = file.rawQuery("select count(*) from sqlite_master where name in ('note', 'v_note')", null);
		assertTrue(c.moveToFirst());
		assertEquals(2, c.getInt(0));
		file.close();
	}

	static String names(List<Person> ps) {
		StringBuilder sb = new StringBuilder();
		for (Person p : ps) sb.append(p.id).append(p.name).append(p.age).append(' ');
		return sb.toString().trim();
	}

	@Test
	public void crudRoundTrip() {
		SqliteDatabaseManager m = new SqliteDatabaseManager(db);
		// An annotated class inserts one row, and a class without @Table gives 0.
		assertEquals(1, m.insert(Person.class, new Person("ann", 30)));
		assertEquals(0, m.insert(String.class, "no table"));
		m.insert("insert into person (name, age) values ('bob', 40)");
		assertEquals("SUCCEED", m.insertTransaction(Person.class, Arrays.asList(new Person("cid", 50), new Person("dan", 60))));
		assertEquals("SUCCEED", m.insertTransaction(Collections.singletonList("insert into person (name, age) values ('eve', 70)")));
		assertEquals("1ann30 2bob40 3cid50 4dan60 5eve70", names(m.findAll(Person.class)));
		// Only the selected column is filled, so id and age stay 0.
		assertEquals("0cid0 0dan0", names(m.findAllBySql(Person.class, "select name from person where age between 45 and 65")));
		// Each row becomes its column values joined by commas, in table order.
		assertEquals("[1,ann,30, 2,bob,40]", m.findAllListStringBySql(Person.class, "select * from person where age < 45").toString());
		assertEquals("5,eve,70", m.findAllListString(Person.class).get(4));
		Cursor c = m.findAllCursor(Person.class);
		assertEquals(5, c.getCount());
		c.close();
		c = m.findAllCursorBySql(Person.class, "select name from person where age > 55");
		assertTrue(c.moveToFirst());
		assertEquals("dan", c.getString(0));
		assertEquals(2, c.getCount());
		c.close();
		assertEquals(5, m.findTableRowCount(Person.class));
		assertEquals(2, m.findTableRowCount("select count(*) from person where age > 55"));
		assertEquals(70, m.findTableMaxColumnValue("select max(age) from person"));

		Person p = new Person("amy", 31);
		p.id = 1;
		m.update(Person.class, p);
		m.update("update person set age = 41 where name = 'bob'");
		assertEquals("SUCCEED", m.updateTransaction(Arrays.asList("update person set age = 51 where id = 3", "update person set name = 'dot' where id = 4")));
		assertEquals("1amy31 2bob41 3cid51 4dot60 5eve70", names(m.findAll(Person.class)));

		m.deleteById(Person.class, 1);
		// deleteById accepts the key as either an int or a String.
		m.deleteById(Person.class, "2");
		m.deleteBySql("delete from person where id = 3");
		m.deleteBySqls(Collections.singletonList("delete from person where id = 4"));
		// The Object array is bound to the ? placeholders, and null is passed when there are none.
		m.execSql("insert into person (name, age) values (?, ?)", new Object[] { "fay", 80 });
		m.execSql("update person set age = 81 where name = 'fay'", null);
		assertEquals("5eve70 6fay81", names(m.findAll(Person.class)));
		m.deleteByClazz(Person.class);
		assertEquals(0, m.findTableRowCount(Person.class));
		m.insert(Person.class, new Person("gus", 1));
		m.execSql("insert into types (k) values ('x')", null);
		m.deleteByClazzs(Arrays.<Class<?>>asList(Person.class, Types.class));
		assertEquals(0, m.findTableRowCount(Person.class) + m.findTableRowCount(Types.class));
	}

	@Test
	public void transactionsCommitOrRollBack() {
		SqliteDatabaseManager m = new SqliteDatabaseManager(db);
		String ok = "insert into person (name, age) values ('a', 1)";
		// A failing statement rolls back the earlier ones and the call returns "" instead of
		// "SUCCEED".
		assertEquals("", m.execSqlTransaction(Arrays.asList(ok, "insert into nowhere values (1)")));
		assertEquals(0, m.findTableRowCount(Person.class));
		assertEquals("SUCCEED", m.execSqlTransaction(Arrays.asList(ok, ok)));
		assertEquals(2, m.findTableRowCount(Person.class));
		// Both failed batches leave the two rows untouched, with none set to age 2.
		assertEquals("", m.insertTransaction(Arrays.asList(ok, "bad sql", ok)));
		assertEquals("", m.updateTransaction(Arrays.asList("update person set age = 2", "bad sql")));
		assertEquals(2, m.findTableRowCount(Person.class));
		assertEquals(0, m.findTableRowCount("select count(*) from person where age = 2"));
	}

	@Test
	public void fieldTypesRoundTrip() {
		SqliteDatabaseManager m = new SqliteDatabaseManager(db);
		Types t = new Types();
		// The values include extremes that catch narrowing: Long.MAX_VALUE, a double with no exact
		// float form, and a negative short.
		t.k = "x"; t.i = -5; t.l = Long.MAX_VALUE; t.f = 3.5f; t.d = 0.1; t.s = -7; t.str = "s"; t.b = true; t.c = 'q';
		Types u = new Types();
		u.k = "y";
		m.insert(Types.class, t);
		m.insert(Types.class, u);
		List<Types> all = m.findAll(Types.class);
		assertEquals(2, all.size());
		Types r = all.get(0);
		assertEquals("x", r.k);
		assertEquals(-5, r.i);
		assertEquals(Long.MAX_VALUE, r.l);
		// A delta of 0 demands exact round trips.
		assertEquals(3.5f, r.f, 0);
		assertEquals(0.1, r.d, 0);
		assertEquals(-7, r.s);
		assertEquals("s", r.str);
		assertTrue(r.b);
		assertEquals('q', r.c);
		// An unset boolean reads back as false.
		assertFalse(all.get(1).b);
		// With a null key the update matches no row, so i = 9 is never stored.
		u.k = null;
		u.i = 9;
		m.update(Types.class, u);
		assertEquals(0, m.findTableRowCount("select count(*) from types where i = 9"));
		// A boolean is listed as "true" and a char as its character.
		assertEquals("x,-5,9223372036854775807,3.5,0.1,-7,s,true,q", m.findAllListString(Types.class).get(0));
		Bin n = new Bin();
		n.data = new byte[] { 1, -2 };
		m.insert(Bin.class, n);
		// Inserting the same object twice gives two rows with ids 1 and 2.
		m.insert(Bin.class, n);
		List<Bin> bins = m.findAll(Bin.class);
		assertEquals(2, bins.get(1).id);
		assertArrayEquals(n.data, bins.get(0).data);
	}
}
