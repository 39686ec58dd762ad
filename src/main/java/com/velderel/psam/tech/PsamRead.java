/*
 * Card-level calls on an IPsamAdapter, with ...Psam1 and ...Psam2 methods taking the same argument
 * shapes for the two SAM slots. stm32_upgrade and OpenPsam let RemoteException reach the caller,
 * while the power, send and version calls catch it, print the trace and return their preset value.
 * The array arguments are handed straight to the adapter, so anything it writes into them lands in
 * the caller's arrays.
 */
package com.velderel.psam.tech;

import android.os.RemoteException;

import com.velderel.psam.IPsamAdapter;

public class PsamRead {
	String TAG = "PsamRead";
	private IPsamAdapter mAdapter = null;
	
	public PsamRead(IPsamAdapter iserver) {
		if (iserver == null) {
			throw new IllegalArgumentException(
					"context not associated with any application (using a mock context?)");
		}
		mAdapter = iserver;
	}
	
	/**
	 * Unlike most methods here there is no catch: a failing remote call surfaces as
	 * RemoteException, so callers must handle it.
	 */
	public int stm32_upgrade(byte[] buffer,int pnOut) throws RemoteException {
		return mAdapter.stm32_upgrade(buffer,pnOut);
		
	}	

	public int OpenPsam() throws RemoteException {
		return mAdapter.OpenPsam();
	}

	// 对应SAM1激活。
	public int PowerOnPsam1(int nVoltage, byte[] pUID, int[] pnOut) {
		int res = -1;
		try {
			res = mAdapter.PowerOnPsam1(nVoltage, pUID, pnOut);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	// 对应SAM2激活。
	public int PowerOnPsam2(int nVoltage, byte[] pUID, int[] pnOut) {
		int res = -1;
		try {
			res = mAdapter.PowerOnPsam2(nVoltage, pUID, pnOut);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	// 对应SAM1去激活。
	public int PowerOffPsam1() {
		int res = -1;
		try {
			res = mAdapter.PowerOffPsam1();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	// 对应SAM2去激活。
	public int PowerOffPsam2() {
		int res = -1;
		try {
			res = mAdapter.PowerOffPsam2();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public String getVersion(){
		// On a RemoteException this initial value is returned unchanged.
		String res ="";
		try {
			res = mAdapter.GetPsamVersion();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
    }
	// 发送命令到SAM1中。
	public int SendCommandPsam1(byte[] pin, int nin, byte[] pout, int[] pnOut) {
		// Like the power calls, the send methods return -1 when the remote call throws.
		int res = -1;
		try {
			res = mAdapter.SendCommandPsam1(pin, nin, pout, pnOut);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	// 发送命令到SAM2
	public int SendCommandPsam2(byte[] pin, int nin, byte[] pout, int[] pnOut) {
		int res = -1;
		try {
			res = mAdapter.SendCommandPsam2(pin, nin, pout, pnOut);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

}
