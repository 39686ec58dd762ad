/*
 * Moves text between CSV files and the app. One method reads a GBK-encoded file into a list of raw
 * lines. Two methods write a file, either from a database cursor with a header row of column names
 * or from ready-made lines. The writers create the folder and file as needed, overwrite any old
 * content and report success as a boolean; errors are logged, not thrown.
 */
package com.zalvivan.android.frameworks.tools;

import android.database.Cursor;

import com.zalvivan.android.frameworks.util.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class DataImpExp {
	
	static final String TAG = DataImpExp.class.getSimpleName();
	
	/**
	 * 从CSV文件中获取数据
	 * @param fileDir
	 * @return
	 */
	public static List<String> dataImportFromCSV(String fileDir) {
		List<String> list = new ArrayList<String>();
	    String line="";
	    BufferedReader br = null;
		try {
			File t = new File(fileDir);
			// A missing file is logged and yields an empty list; a read error part-way returns the
			// lines read so far.
			if(!t.exists()){
				Logger.e(TAG, "dataImportFromCSV---> \u6587\u4ef6\u4e0d\u5b58\u5728");
				return list;
			}
			InputStreamReader isr = new InputStreamReader(new FileInputStream(t), "GBK");   
		    br = new BufferedReader(isr);   
		    // Lines are kept whole; splitting on commas is left to the caller.
		    while((line = br.readLine())!=null){   
		        list.add(line);   
		    }
		} catch (Exception e) {
			Logger.e(TAG, "dataImportFromCSV", e);
		}finally{
		    try {
		    	if(br!=null){
		    		br.close();
		    	}
			} catch (IOException e) {
				Logger.e(TAG, "dataImportFromCSV", e);
			}   
		}
	    return list;
	}
	
	/**
	 * 导出数据到csv文件中
	 * @param cursor
	 * @param filePath
	 * @param fileName
	 * @return
	 */
	public static boolean dataExportCSV(Cursor cursor, String filePath,String fileName){
		boolean isSuccess=true;
		FileWriter fw = null;
		BufferedWriter bw = null;
		File f = new File(filePath);
		if (!f.exists()) {
			f.mkdirs();
		}
		
		// The name is appended directly, so filePath needs a trailing separator: "exports/" plus
		// "a.csv" gives exports/a.csv, while "exports" gives exportsa.csv.
		f = new File(filePath + fileName);
		if (!f.exists()) {
			try {
				f.createNewFile();
			} catch (Exception e) {
				Logger.e(TAG, "dataExportCSV", e);
			}
		}
		try {
			int rowCount = cursor.getCount();
			int colCount = cursor.getColumnCount();
			// FileWriter truncates the file, so an empty cursor leaves an empty file and the
			// method still returns true.
			fw = new FileWriter(f);
			bw = new BufferedWriter(fw);
			if (rowCount > 0) {
				cursor.moveToFirst();
				// 写入表头
				for (int i = 0; i < colCount; i++) {
					if (i != colCount - 1)
						bw.write(cursor.getColumnName(i) + ',');
					else
						bw.write(cursor.getColumnName(i));
				}
				// 写好表头后换行
				bw.newLine();
				// 写入数据
				for (int i = 0; i < rowCount; i++) {
					cursor.moveToPosition(i);
					// Values are written as getString text with no quoting: columns id,name and
					// one row 1,Ann give the lines id,name and 1,Ann.
					for (int j = 0; j < colCount; j++) {
						if (j != colCount - 1)
							bw.write(cursor.getString(j) + ",");
						else
							bw.write(cursor.getString(j));
					}
					// 写好每个记录后换行
					bw.newLine();
				}
				bw.flush();
				bw.close();
			}
		} catch (Exception e) {
			isSuccess=false;
			Logger.e(TAG, "dataExportCSV", e);
		} finally {
			// The cursor is closed here on every path, so callers must not use it afterwards.
			cursor.close();
			try {
				if (bw != null) bw.close();
			} catch (IOException e) {
				Logger.e(TAG, "dataExportCSV", e);
			}
		}
		return isSuccess;
	}
	
	/**
	 * 导出数据到csv文件中
	 * @param list
	 * @param filePath
	 * @param fileName
	 * @return
	 */
	public static boolean dataExportCSV(List<String> list, String filePath,String fileName){
		boolean isSuccess=true;
		FileWriter fw = null;
		BufferedWriter bw = null;
		File f = new File(filePath);
		if (!f.exists()) {
			f.mkdirs();
		}
		f = new File(filePath + fileName);
		if (!f.exists()) {
			try {
				f.createNewFile();
			} catch (Exception e) {
				// Unlike the cursor variant, a failed file creation marks this export as failed.
				isSuccess=false;
				Logger.e(TAG, "dataExportCSV", e);
			}
		}
		try {
			fw = new FileWriter(f);
			bw = new BufferedWriter(fw);
			
			for(String line : list){
				bw.write(line);
				bw.newLine();
			}
			
			bw.flush();
			bw.close();
		} catch (Exception e) {
			isSuccess=false;
			Logger.e(TAG, "dataExportCSV", e);
		} finally {
			try {
				if (bw != null) bw.close();
			} catch (IOException e) {
				Logger.e(TAG, "dataExportCSV", e);
			}
		}
		return isSuccess;
	}
}
