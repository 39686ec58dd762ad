/*
 * Reports connectivity by asking ConnectivityManager about the Wi-Fi and mobile networks.
 * getCurrentNetType returns one of the three int constants and prefers Wi-Fi when both are
 * connected. getCurrentNetConnected returns true if either one is connected.
 */
package com.zalvivan.android.frameworks.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * @ClassName: NetUtil
 * @Description: 网络状态检测工具类
 */
public class NetUtil {
	static final String TAG = NetUtil.class.getSimpleName();
	public static final int NETWORK_TYPE_NONE = -1;
	public static final int NETWORK_TYPE_WIFI = 1;
	public static final int NETWOKR_TYPE_MOBILE = 2;

	private NetUtil() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	/**
	 * 检测网络状况
	 * @param mContext
	 * @return
	 */
	public static int getCurrentNetType(Context mContext) {
		// Stays NETWORK_TYPE_NONE when both infos are null or neither is in the CONNECTED state,
		// for example while still CONNECTING.
		int nType = NETWORK_TYPE_NONE;
		ConnectivityManager connManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getNetworkInfo returns null on devices without that network type, hence the null checks
		// below.
		NetworkInfo mwifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mgprs = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// Wi-Fi is tested first, so when both are connected the result is 1.
		if (null != mwifi && mwifi.getState() == NetworkInfo.State.CONNECTED) {
			nType = NETWORK_TYPE_WIFI;
		} else if (null != mgprs && mgprs.getState() == NetworkInfo.State.CONNECTED) {
			nType = NETWOKR_TYPE_MOBILE;
		}
		return nType;

	}

	/**
	 * 判断网络是否连接
	 * @param context
	 * @return
	 */
	public static boolean getCurrentNetConnected(Context context) {
		boolean hasNet = false;
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mwifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mgprs = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// Only these two network types are consulted; a connection of any other type gives false.
		if ((null != mwifi && mwifi.getState() == NetworkInfo.State.CONNECTED) || (null != mgprs && mgprs.getState() == NetworkInfo.State.CONNECTED)) {
			hasNet = true;
		}
		return hasNet;
	}

}
