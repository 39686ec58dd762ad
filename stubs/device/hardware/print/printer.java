package hardware.print;

import standin.Mcu;

/**
 * Device stand-in: the vendor's JNI printer class of API 22 and below, printing into the simulated
 * MCU's printout.
 */
public class printer {
	public static int Open() {
		return 0;
	}

	public void PrintLineInit(int size) {
	}

	public static void GoToNextPage() {
		Mcu.get().feedPage();
	}
}
