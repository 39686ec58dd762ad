/*
 * Tests ZhChar over a temporary src tree. findZhChar writes the path of each matching file that
 * contains CJK characters to log.log, once per file, followed by a blank CRLF line.
 * delZhCharInFiles removes CJK characters from the matching files in every subfolder and rewrites
 * each line with CRLF.
 */
package com.zalvivan.tools;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZhCharTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	File src;

	/**
	 * The file is written in the default charset, and read() uses the same charset, so the round
	 * trip is exact.
	 */
	File put(String name, String text) throws Exception {
		File f = new File(src, name);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes(Charset.defaultCharset()));
		return f;
	}

	static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), Charset.defaultCharset());
	}

	@Test
	public void findLogsEachFileWithCjkOnce() throws Exception {
		src = tmp.newFolder("src");
		File a = put("A.java", "int a; // 中\nint b; // 文\n");
		put("B.java", "int b;\n");
		File c = put("sub/C.xml", "<a>中</a>\n");
		put("D.txt", "中\n");
		File logs = tmp.newFolder("logs");
		ZhChar.findZhChar(logs.getPath(), src.getPath(), "java;xml");
		String log = read(new File(logs, "log.log"));
		// A.java is listed once despite two CJK lines, B has no CJK, and D.txt does not match the
		// filter, which leaves two entries.
		assertEquals(2, log.split("\r\n\r\n").length);
		assertTrue(log, log.contains(a.getPath() + "\r\n\r\n") && log.contains(c.getPath() + "\r\n\r\n"));
		ZhChar.findZhChar(logs.getPath(), src.getPath(), "");
		// An empty filter matches A, C and D. That gives 2 + 3 = 5 pieces, which shows the log is
		// appended to.
		assertEquals(5, read(new File(logs, "log.log")).split("\r\n\r\n").length);
	}

	@Test
	public void delStripsCjkFromMatchingFilesRecursively() throws Exception {
		src = tmp.newFolder("src");
		File a = put("A.java", "int a; // 中x\nint b;");
		File c = put("sub/C.java", "文c\n");
		File d = put("D.txt", "中\n");
		File e = put("E.doc", "中\n");
		ZhChar.delZhCharInFiles(src.getPath(), "xml;java;c;h");
		// The last line had no line break but gains CRLF like the others.
		assertEquals("int a; // x\r\nint b;\r\n", read(a));
		assertEquals("c\r\n", read(c));
		assertEquals("中\n", read(d));
		assertEquals("中\n", read(e));
		// A null filter matches every file, so D.txt is stripped too.
		ZhChar.delZhCharInFiles(src.getPath(), null);
		assertEquals("\r\n", read(d));
	}
}
