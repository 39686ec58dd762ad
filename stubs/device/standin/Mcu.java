package standin;

import java.util.ArrayList;
import java.util.List;

/**
 * Device stand-in: the handheld's label-printer MCU, simulated. The PSAM service stand-in, sam,
 * printer and PrintHelper all reach this one MCU. A set frame AA AA cmd 55 BB hi lo stores
 * hi<<8|lo and is echoed back; the query AA AA 5B 55 BB answers 29 bytes of little-endian shorts;
 * a page feed makes it measure the label stock loaded (settings label.height, label.contrast).
 * It runs a firmware whose version is the first line of the IAP image it was last sent.
 */
public final class Mcu {
	public static final int HEIGHT = 0x57, THRESHOLD = 0x58, BACKSPACE = 0x59, HEIGHT_MODE = 0x5A,
			QUERY = 0x5B, MECHANISM = 0x5C, PAPER_OUT = 0x5D, HEAT_MODE = 0x5E;
	/** Where each setting stands in the query's answer. */
	private static final int[][] REPLY_OFFSETS = { { PAPER_OUT, 9 }, { HEIGHT, 11 }, { THRESHOLD, 13 },
			{ BACKSPACE, 17 }, { HEIGHT_MODE, 19 }, { HEAT_MODE, 27 } };

	private static Mcu instance = new Mcu();

	private final int[] settings = new int[0x60];
	private int measuredHeight;
	private int measuredContrast;
	private String version = System.getProperty("mcu.version", "CM550X-MCU V1.0");
	/** What the printer has printed: one entry a line, and one a page feed. */
	public final List<String> printout = new ArrayList<String>();

	public static Mcu get() {
		return instance;
	}

	/** A fresh MCU, as after a power cycle with factory settings. */
	public static void reset() {
		instance = new Mcu();
	}

	public synchronized int get(int cmd) {
		return settings[cmd];
	}

	public synchronized String getVersion() {
		return version;
	}

	/** Takes the IAP image; false (and the old firmware kept) for an empty one. */
	public synchronized boolean upgrade(byte[] image) {
		if (image.length == 0)
			return false;
		String text = new String(image, java.nio.charset.StandardCharsets.UTF_8);
		int end = text.indexOf('\n');
		version = (end < 0 ? text : text.substring(0, end)).trim();
		return true;
	}

	/** One frame in, its answer out; 0 when answered, -1 (nothing in pout) otherwise. */
	public synchronized int command(byte[] pin, int nin, byte[] pout, int[] pnOut) {
		pnOut[0] = 0;
		if (nin < 5 || (pin[0] & 0xFF) != 0xAA || (pin[1] & 0xFF) != 0xAA || pin[3] != 0x55
				|| (pin[4] & 0xFF) != 0xBB)
			return -1;
		int cmd = pin[2] & 0xFF;
		if (cmd == QUERY) {
			byte[] reply = new byte[29];
			reply[0] = (byte) QUERY;
			putShort(reply, 1, measuredHeight);
			putShort(reply, 3, measuredContrast);
			for (int[] field : REPLY_OFFSETS)
				putShort(reply, field[1], settings[field[0]]);
			System.arraycopy(reply, 0, pout, 0, reply.length);
			pnOut[0] = reply.length;
			return 0;
		}
		if (nin < 7 || !isSetting(cmd))
			return -1;
		settings[cmd] = (pin[5] & 0xFF) << 8 | (pin[6] & 0xFF);
		System.arraycopy(pin, 0, pout, 0, nin);
		pnOut[0] = nin;
		return 0;
	}

	private static boolean isSetting(int cmd) {
		return cmd == MECHANISM || (cmd >= HEIGHT && cmd <= HEAT_MODE && cmd != QUERY);
	}

	private static void putShort(byte[] buf, int offset, int value) {
		buf[offset] = (byte) value;
		buf[offset + 1] = (byte) (value >> 8);
	}

	public synchronized void print(String line) {
		printout.add(line);
	}

	/** Feeds one label and measures the stock loaded. */
	public synchronized void feedPage() {
		printout.add("--- page feed ---");
		measuredHeight = Integer.getInteger("label.height", 480);
		measuredContrast = Integer.getInteger("label.contrast", 900);
	}

	/** The settings the MCU holds, as a line. */
	public synchronized String describe() {
		return "version=" + version + " height=" + settings[HEIGHT] + " threshold=" + settings[THRESHOLD]
				+ " backspace=" + settings[BACKSPACE] + " paperOut=" + settings[PAPER_OUT] + " mechanism="
				+ settings[MECHANISM] + " heightMode=" + settings[HEIGHT_MODE] + " heatMode=" + settings[HEAT_MODE]
				+ " measured=" + measuredHeight + "/" + measuredContrast;
	}
}
