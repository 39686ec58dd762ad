/*
 * Formats a Date into a string using a pattern given by the caller. If formatting throws, it logs
 * through Logger.e and returns an empty string.
 */
package com.zalvivan.android.frameworks.util;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/** 
* @ClassName: DateFormatUtil 
* @Description: 日期格式化工具类
*  
*/
@SuppressLint("SimpleDateFormat")
public class DateFormatUtil {
	static final String TAG = DateFormatUtil.class.getSimpleName();

	private DateFormatUtil() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}
	
	/**
	 * 格式化日期字符串
	 * @param date 日期
	 * @param format 格式化格式 例:yyyy-MM-dd HH:mm:ss
	 * @return String
	 */
	public static String formatDate(Date date, String format) {
		// A new formatter is built on every call, so no SimpleDateFormat is shared between
		// threads. An invalid pattern throws here, outside the try, and reaches the caller.
		DateFormat df = new SimpleDateFormat(format);
		String strDate = "";
		try {
			strDate = df.format(date);
		} catch (Exception e) {
			Logger.e(TAG, "日期格式化异常", e);
		}
		// Stays "" when format threw, for example on a null date.
		return strDate;
	}
}
