/*
 * File helpers that read a text file as one ";"-joined string, append text to a file after
 * creating its folders, delete a regular file, check whether external storage is mounted, and make
 * sure a directory exists. Logger writes its log files through saveData2File.
 */
package com.zalvivan.android.frameworks.util;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileUtil {

	static final String TAG = FileUtil.class.getSimpleName();
	final static String LOG_PATH = Environment.getDataDirectory() + "/wpx_log/";

	private FileUtil() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	/**
	 * Returns the file's lines joined by ";", e.g. lines "a" and "b" give "a;b". A missing path,
	 * a directory or a read error gives "".
	 */
	public static String readDataFile(String FILE_PATH) {
		File file = new File(FILE_PATH);
		if (file != null && file.exists() && file.isFile()) {
			StringBuffer sb = new StringBuffer();
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new FileReader(file));
				String tempString;
				while ((tempString = reader.readLine()) != null) {
					sb.append(tempString + ";");
				}
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
				return "";
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e1) {
					}
				}
			}
			String temp = sb.toString();
			// An empty file leaves the buffer empty, and the trim below would then call
			// substring(0, -1), so that case returns early.
			if (temp.isEmpty()) {
				return "";
			}
			// drop the trailing ";"
			return temp.substring(0, temp.length() - 1);
		} else {
			return "";
		}
	}

	/**
	 * Appends message to the file, creating the file and any missing folder levels if needed.
	 * FILE_PATH must contain a "/".
	 */
	public static void saveData2File(String FILE_PATH, String message) {
		// For "/a/b/c.log" the folder is "/a/b". Without a "/", lastIndexOf gives -1 and substring
		// throws.
		String folderPath = FILE_PATH.substring(0, FILE_PATH.lastIndexOf("/"));
		File file = new File(folderPath);
		if (!file.exists()) {
			try {
				// A failure here is ignored; opening the file below then fails, and that error is
				// only printed.
				file.mkdirs();
			} catch (Exception e) {
			}
		}

		File dir = new File(FILE_PATH);
		if (!dir.exists()) {
			try {
				dir.createNewFile();
			} catch (Exception e) {
			}
		}

		// Encoded with the platform default charset.
		byte[] data = message.getBytes();
		RandomAccessFile rf = null;
		try {
			rf = new RandomAccessFile(FILE_PATH, "rw");
			Log.e("FILE:", FILE_PATH);
			// Seeking to the current length makes the write append instead of overwriting from the
			// start.
			rf.seek(rf.length());
			rf.write(data);
			rf.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (rf != null) {
				try {
					rf.close();
				} catch (IOException e1) {
				}
			}
		}
	}

	public static void deleteDataFile(String FILE_PATH) {
		File file = new File(FILE_PATH);
		if (file != null && file.exists() && file.isFile()) {
			file.delete();
		}
	}

	public static boolean isSDcardExists() {
		// Any state other than MEDIA_MOUNTED, including a read-only mount, gives false.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			System.out.println("sd卡存在");
			return true;
		} else {
			System.out.println("sd卡不存在");
			return false;
		}
	}

	public static boolean checkDirectory(File directory) {
		// Returns true when the path already exists; otherwise it returns mkdirs' result, which is
		// false when a level could not be created.
		boolean isok = true;
		if (!directory.exists()) {
			isok = directory.mkdirs();
		}

		return isok;
	}

}
