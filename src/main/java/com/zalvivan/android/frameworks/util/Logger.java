package com.zalvivan.android.frameworks.util;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/** 
* @ClassName: Logger 
* @Description: Logger工具类，在Log基础上优化了显示和保存
*  
*/
@SuppressLint("SimpleDateFormat")
public class Logger {
	private static final String SIGN = "*****wpx*****";
	final static long LOG_FILE_MAX_SIZE = 20 * 1024 * 1021;
	/**
	 * initLoger can extend this base path, so it is not final. The system data directory is not
	 * writable by apps, so the logs go to external storage.
	 */
	static String FILE_PATH = Environment.getExternalStorageDirectory() + "/wpx_log/";
	static final SimpleDateFormat dfLogTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	static final SimpleDateFormat dfLogName = new SimpleDateFormat("yyyy-MM-dd");
	static boolean mIsSaveLog = false;
	static String mProjectLogName = "Log";

	static {
		File files = new File(FILE_PATH);
		if (files.exists()) {
			String todayFileName = dfLogName.format(new Date(System.currentTimeMillis()));
			File[] childrens = files.listFiles();
			for (File f : childrens) {
				if (f.getName().indexOf(todayFileName) > 0) {
					f.delete();
				}
			}
		}
	}

	private Logger() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	/**
	 * 设置项目日志目录及是否保存日志文件
	 * @param projectLogName 项目日志名称
	 * @param isSaveLog
	 */
	public static void initLoger(String projectLogName, boolean isSaveLog) {
		if(!"".equals(projectLogName)){
			mProjectLogName = projectLogName;
			FILE_PATH = FILE_PATH + mProjectLogName + "/";
		}
		mIsSaveLog = isSaveLog;
	}
	
	/**
	 * 打印调试信息
	 * @param TAG 
	 * @param msg
	 */
	public static void d(String TAG, String msg) {
		Log.d(TAG, SIGN + msg);
	}

	/**
	 * 打印错误日志
	 * @param TAG 
	 * @param msg
	 */
	public static synchronized void e(String TAG, String msg) {
		Log.e(TAG, SIGN + msg);
		if (mIsSaveLog) {
			StringBuffer log = new StringBuffer(TAG);
			log.append(" <---> ");
			log.append(dfLogTime.format(new Date(System.currentTimeMillis())) + " <---> " + SIGN + msg);
			log.append("\r\n");
			saveLog(log.toString());
		}
	}

	
	/**
	 * 打印错误日志
	 * @param TAG 
	 * @param msg
	 * @param e
	 */
	public static synchronized void e(String TAG, String msg, Exception e) {
		Log.e(TAG, SIGN + msg, e);
		if (mIsSaveLog) {
			StringBuffer log = new StringBuffer(TAG);
			log.append(" <---> ");
			log.append(dfLogTime.format(new Date(System.currentTimeMillis())) + " <---> " + SIGN + msg);
			log.append("\r\n");
			// Only the exception message is saved, not its stack trace.
			log.append(e.getMessage());
			log.append("\r\n");
			saveLog(log.toString());
		}
	}
	
	/**
	 * 打印相关消息
	 * @param TAG 
	 * @param msg
	 */
	public static void i(String TAG, String msg) {
		Log.i(TAG, SIGN + msg);
	}

	
	/**
	 * One file per day, named by dfLogName; messages for the same day are appended to it.
	 */
	private static void saveLog(String message) {
		FileUtil.saveData2File(FILE_PATH + "/" + dfLogName.format(new Date(System.currentTimeMillis())) + ".log", message);
	}
}
