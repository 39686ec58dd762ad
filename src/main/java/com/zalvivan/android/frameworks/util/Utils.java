/*
 * Static helpers only; the constructor throws even if it is reached by reflection.
 */
package com.zalvivan.android.frameworks.util;

import android.os.Handler;

public class Utils {
	private Utils() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	/**
	 * Sends what and obj to the handler, e.g. a dialog's button code with its payload.
	 */
	public static void sendHandlerMessage(Handler handler, int what, Object obj) {
		// obtainMessage takes a pooled Message aimed at this handler, and handleMessage runs later
		// on that handler's looper.
		handler.sendMessage(handler.obtainMessage(what, obj));
	}
}
