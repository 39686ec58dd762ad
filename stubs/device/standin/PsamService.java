package standin;

import com.velderel.psam.IPsamAdapter;

import java.security.SecureRandom;
import java.util.Arrays;

/**
 * Device stand-in: the handheld's PSAM system service ("psam"). Slot 1's command channel, the
 * upgrade and the version go to the simulated MCU; the two card slots power on with the ATR of the
 * setting psam.atr (hex) and slot 2 answers APDUs while powered (GET CHALLENGE gives random bytes,
 * any other instruction 6D 00). 0 means success.
 */
public class PsamService implements IPsamAdapter {
	private boolean open;
	private final boolean[] powered = new boolean[3];

	@Override
	public int OpenPsam() {
		open = true;
		return 0;
	}

	@Override
	public int getStatus() {
		return open ? 1 : 0;
	}

	@Override
	public int stm32_upgrade(byte[] buffer, int pnOut) {
		return Mcu.get().upgrade(Arrays.copyOf(buffer, pnOut)) ? 1 : 0;
	}

	private int powerOn(int slot, byte[] pUID, int[] pnOut) {
		String hex = System.getProperty("psam.atr", "3B6C000002739900010000").replaceAll("\\s", "");
		for (int i = 0; i < hex.length() / 2; i++)
			pUID[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		pnOut[0] = hex.length() / 2;
		powered[slot] = true;
		return 0;
	}

	@Override
	public int PowerOnPsam1(int nVoltage, byte[] pUID, int[] pnOut) {
		return powerOn(1, pUID, pnOut);
	}

	@Override
	public int PowerOnPsam2(int nVoltage, byte[] pUID, int[] pnOut) {
		return powerOn(2, pUID, pnOut);
	}

	@Override
	public int PowerOffPsam1() {
		powered[1] = false;
		return 0;
	}

	@Override
	public int PowerOffPsam2() {
		powered[2] = false;
		return 0;
	}

	@Override
	public String GetPsamVersion() {
		return Mcu.get().getVersion();
	}

	@Override
	public int SendCommandPsam1(byte[] pin, int nin, byte[] pout, int[] pnOut) {
		return Mcu.get().command(pin, nin, pout, pnOut);
	}

	@Override
	public int SendCommandPsam2(byte[] pin, int nin, byte[] pout, int[] pnOut) {
		pnOut[0] = 0;
		if (!powered[2] || nin < 4)
			return -1;
		int n = 0;
		if (pin[1] == (byte) 0x84 && nin >= 5) {
			byte[] challenge = new byte[pin[4] & 0xFF];
			new SecureRandom().nextBytes(challenge);
			System.arraycopy(challenge, 0, pout, 0, challenge.length);
			n = challenge.length;
			pout[n++] = (byte) 0x90;
			pout[n++] = 0x00;
		} else {
			pout[n++] = 0x6D;
			pout[n++] = 0x00;
		}
		pnOut[0] = n;
		return 0;
	}
}
