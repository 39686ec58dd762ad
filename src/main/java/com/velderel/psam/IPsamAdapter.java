/*
 * Declares the calls made on the device's PSAM service, which PsamAdapter hands to PsamManager.
 * Every call may throw RemoteException, and results come back as int codes, with byte data and
 * lengths written into arrays the caller passes in.
 */
package com.velderel.psam;

import android.os.RemoteException;

/**
 * The device's PSAM service: the MCU channel (upgrade, version, commands on slot 1) and the PSAM
 * card slots. PsamAdapter takes it from the system service "psam".
 */
public interface IPsamAdapter {
	int OpenPsam() throws RemoteException;

	int getStatus() throws RemoteException;

	int stm32_upgrade(byte[] buffer, int pnOut) throws RemoteException;

	int PowerOnPsam1(int nVoltage, byte[] pUID, int[] pnOut) throws RemoteException;

	int PowerOnPsam2(int nVoltage, byte[] pUID, int[] pnOut) throws RemoteException;

	int PowerOffPsam1() throws RemoteException;

	int PowerOffPsam2() throws RemoteException;

	String GetPsamVersion() throws RemoteException;

	/**
	 * nin is how many bytes of pin to send, and pout and pnOut receive the reply and its length in
	 * pnOut[0].
	 */
	int SendCommandPsam1(byte[] pin, int nin, byte[] pout, int[] pnOut) throws RemoteException;

	int SendCommandPsam2(byte[] pin, int nin, byte[] pout, int[] pnOut) throws RemoteException;
}
