/*
 * Builds a new PsamManager on every call from whatever the application context returns for the
 * "psam" service name, cast to IPsamAdapter.
 */
package com.velderel.psam;

import android.content.Context;

/**
 * Gives a PsamManager over the device's PSAM service, the application's system service "psam".
 */
public final class PsamAdapter {
	public static final String PSAM_SERVICE = "psam";

	private PsamAdapter() {
	}

	public static PsamManager getPsamManager(Context context) {
		return new PsamManager((IPsamAdapter) context.getApplicationContext().getSystemService(PSAM_SERVICE));
	}
}
