/*
 * Front for a PSAM service reached through an IPsamAdapter: the constructor refuses a null
 * adapter, OpenPsam and getStatus forward to it, and getPsamRead hands out one lazily built
 * PsamRead that shares the same adapter for the card-level calls.
 */
package com.velderel.psam;

import android.os.RemoteException;

import com.velderel.psam.tech.PsamRead;

public final class PsamManager {
	String TAG = "PsamManager";
	private IPsamAdapter mAdapter = null;
	PsamRead psamread = null;

	public PsamManager(IPsamAdapter iserver) {
		if (iserver == null) {
			throw new IllegalArgumentException(
					"context not associated with any application (using a mock context?)");
		}
		mAdapter = iserver;
	}

	public PsamRead getPsamRead() {
		if (psamread == null)
			psamread = new PsamRead(mAdapter);
		return psamread;
	}

	// 打开psam设备。
	public int OpenPsam() {
		int res = -1;
		try {
			// If the remote call throws, the trace is printed and -1 is returned instead.
			res = mAdapter.OpenPsam();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	// 获取当前psam设备状态。
	public int getStatus() {
		// A failed remote call yields 0 here, not the -1 that OpenPsam uses.
		int res = 0;
		try {
			res = mAdapter.getStatus();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

}
