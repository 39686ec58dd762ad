package hardware.rfid;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import standin.Mcu;

/**
 * Device stand-in: the vendor's JNI class for the MCU on API 22 and below, here over the simulated
 * MCU. getIapData() reads the IAP image from the file of the setting iap.image (by default the
 * small image in stubs/iap); a missing file gives an empty image.
 */
public class sam {
	public static byte[] getIapData() {
		try {
			return Files.readAllBytes(Paths.get(System.getProperty("iap.image", "stubs/iap/cm550x.iap")));
		} catch (IOException e) {
			return new byte[0];
		}
	}

	/** Upgrades the MCU with getIapData(): 0 success, -1 failure. */
	public static int OpenIap() {
		return Mcu.get().upgrade(getIapData()) ? 0 : -1;
	}

	public static int Open() {
		return 0;
	}

	public static String GetVersion() {
		return Mcu.get().getVersion();
	}

	public static int SendCommand1(byte[] pin, int nin, byte[] pout, int[] pnOut) {
		return Mcu.get().command(pin, nin, pout, pnOut);
	}
}
