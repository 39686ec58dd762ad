/*
 * Tests GsonUtil parsing and writing along with its exact error messages. It also tests FileUtil
 * reading, appending, deleting, folder checks and the SD card check, DateFormatUtil, and Logger.
 * Logger prefixes logcat messages and saves error entries to a dated file under FILE_PATH. The
 * Logger test changes static fields and restores them in finally, so later tests see the defaults.
 */
package com.zalvivan.android.frameworks.util;

import static org.junit.Assert.*;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	static class M { String name; int age; }

	/**
	 * An AssertionError from fail is not a RuntimeException, so it passes through the catch and
	 * fails the test when r does not throw.
	 */
	static void fails(String msg, Runnable r) {
		try {
			r.run();
			fail(msg);
		} catch (RuntimeException e) {
			assertEquals(msg, e.getMessage());
		}
	}

	@Test
	public void gsonParsesListsAndModelsAndWrites() {
		List<M> l = GsonUtil.parserJsonToList(M.class, "[{\"name\":\"a\",\"age\":1},{\"name\":\"b\",\"age\":2}]");
		assertEquals("b", l.get(1).name);
		assertEquals(2, l.get(1).age);
		// The two-argument forms first take the member named by the key and then parse it.
		assertEquals(7, GsonUtil.parserJsonToList(M.class, "data", "{\"data\":[{\"age\":7}]}").get(0).age);
		assertEquals("c", GsonUtil.parserJsonToModel(M.class, "{\"name\":\"c\"}").name);
		assertEquals(9, GsonUtil.parserJsonToModel(M.class, "m", "{\"m\":{\"age\":9}}").age);
		M m = new M();
		m.name = "d";
		m.age = 4;
		// Fields are written in the order they are declared.
		assertEquals("{\"name\":\"d\",\"age\":4}", GsonUtil.toJsonString(m));
	}

	@Test
	public void gsonRejectsBadInput() {
		// Each bad input is identified by its exact exception message.
		fails("json字符串为空", () -> GsonUtil.parserJsonToList(M.class, ""));
		fails("json字符串为空", () -> GsonUtil.parserJsonToModel(M.class, ""));
		fails("得到的jsonElement对象为空", () -> GsonUtil.parserJsonToList(M.class, "null"));
		fails("json字符不是一个数组对象集合", () -> GsonUtil.parserJsonToList(M.class, "{}"));
		fails("json不是一个对象", () -> GsonUtil.parserJsonToModel(M.class, "[]"));
		fails("json不是一个对象", () -> GsonUtil.parserJsonToModel(M.class, "m", "{\"m\":[1]}"));
		fails("note标签不能为空", () -> GsonUtil.parserJsonToModel(M.class, "", "{}"));
		fails("对象不能为空", () -> GsonUtil.toJsonString(null));
	}

	@Test
	public void fileUtilReadsAppendsDeletesAndChecks() throws Exception {
		String f = tmp.getRoot() + "/d/f.txt";
		FileUtil.saveData2File(f, "a\n");
		// The second save appends, and reading joins the lines with ';'.
		FileUtil.saveData2File(f, "b");
		assertEquals("a;b", FileUtil.readDataFile(f));
		// An empty file and a directory both read as "".
		assertEquals("", FileUtil.readDataFile(tmp.newFile().getPath()));
		assertEquals("", FileUtil.readDataFile(tmp.getRoot().getPath()));
		FileUtil.deleteDataFile(f);
		assertFalse(new File(f).exists());
		assertEquals("", FileUtil.readDataFile(f));
		File dir = new File(tmp.getRoot(), "x/y");
		assertTrue(FileUtil.checkDirectory(dir));
		assertTrue(dir.isDirectory());
		assertTrue(FileUtil.checkDirectory(dir));
		// The parent of the requested folder is a regular file, so it cannot be created and the
		// check gives false.
		assertFalse(FileUtil.checkDirectory(new File(tmp.newFile(), "z")));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(FileUtil.isSDcardExists());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertFalse(FileUtil.isSDcardExists());
	}

	@Test
	public void dateFormats() {
		Date d = new GregorianCalendar(2024, 0, 2, 3, 4, 5).getTime();
		assertEquals("2024-01-02 03:04:05", DateFormatUtil.formatDate(d, "yyyy-MM-dd HH:mm:ss"));
		// A null date gives "" instead of throwing.
		assertEquals("", DateFormatUtil.formatDate(null, "yyyy"));
	}

	@Test
	public void loggerLogsAndSavesTheDaysFile() throws Exception {
		String path = Logger.FILE_PATH;
		// Output goes to the temporary folder, and the finally block restores both static fields.
		Logger.FILE_PATH = tmp.getRoot() + "/wpx_log/";
		try {
			Logger.initLoger("app", true);
			Logger.d("T", "dm");
			Logger.i("T", "im");
			Logger.e("T", "em");
			Logger.e("T", "xm", new Exception("boom"));
			List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("T");
			assertEquals(Log.DEBUG, logs.get(0).type);
			assertEquals("*****wpx*****dm", logs.get(0).msg);
			assertEquals(Log.INFO, logs.get(1).type);
			assertEquals(Log.ERROR, logs.get(3).type);
			assertEquals("boom", logs.get(3).throwable.getMessage());
			File log = new File(tmp.getRoot(), "wpx_log/app/" + DateFormatUtil.formatDate(new Date(), "yyyy-MM-dd") + ".log");
			String s = new String(Files.readAllBytes(log.toPath()));
			// Only e() entries reach the file. Each one is written as tag <---> date time <--->
			// message, ending in CRLF, and the exception message follows on its own line. The file
			// sits under FILE_PATH in a folder named after the app, as today's date plus .log.
			assertTrue(s, s.matches("T <---> [-0-9]+ [:0-9]+ <---> \\*{5}wpx\\*{5}em\r\nT <---> .*xm\r\nboom\r\n"));
		} finally {
			Logger.FILE_PATH = path;
			Logger.mIsSaveLog = false;
		}
	}
}
