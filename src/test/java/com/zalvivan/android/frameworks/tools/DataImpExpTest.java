/*
 * Tests CSV import and export in DataImpExp. Import reads GBK lines, and a missing file gives an
 * empty list. Export from a cursor writes a header and rows, creates missing folders, closes the
 * cursor, and leaves the file empty when there are no rows. Export from a list writes each string
 * as a line and rejects a file name without .csv.
 */
package com.zalvivan.android.frameworks.tools;

import static org.junit.Assert.*;

import android.database.MatrixCursor;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataImpExpTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void importReadsGbkLinesAndMissingFileGivesNone() throws Exception {
		File f = tmp.newFile("in.csv");
		// The file is written in GBK, so the import must decode GBK to return the original text.
		Files.write(f.toPath(), "名称,数量\n苹果,3\n".getBytes("GBK"));
		assertEquals(Arrays.asList("名称,数量", "苹果,3"), DataImpExp.dataImportFromCSV(f.getPath()));
		assertTrue(DataImpExp.dataImportFromCSV(tmp.getRoot() + "/none.csv").isEmpty());
	}

	@Test
	public void exportFromCursorWritesHeaderAndRows() throws Exception {
		MatrixCursor c = new MatrixCursor(new String[] { "id", "name" });
		c.addRow(new Object[] { 1, "a" });
		c.addRow(new Object[] { 2, "b" });
		String dir = tmp.getRoot() + "/out/x/";
		// The out/x folders do not exist yet, so the export creates them.
		assertTrue(DataImpExp.dataExportCSV(c, dir, "c.csv"));
		assertTrue(c.isClosed());
		assertEquals(Arrays.asList("id,name", "1,a", "2,b"), Files.readAllLines(new File(dir, "c.csv").toPath()));
		MatrixCursor empty = new MatrixCursor(new String[] { "id" });
		assertTrue(DataImpExp.dataExportCSV(empty, dir, "e.csv"));
		// An empty cursor produces a zero-length file with not even the header.
		assertEquals(0, new File(dir, "e.csv").length());
	}

	@Test
	public void exportFromListWritesEachLine() throws Exception {
		String dir = tmp.getRoot() + "/l/";
		assertTrue(DataImpExp.dataExportCSV(Arrays.asList("a,b", "1,2"), dir, "l.csv"));
		assertEquals(Arrays.asList("a,b", "1,2"), Files.readAllLines(new File(dir, "l.csv").toPath(), StandardCharsets.UTF_8));
		// The same lines fail when the file name lacks the .csv extension.
		assertFalse(DataImpExp.dataExportCSV(Arrays.asList("a"), tmp.getRoot() + "/", "l"));
	}
}
