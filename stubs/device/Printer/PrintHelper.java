/*
 * Collects each print line in memory and passes the finished line to the simulated MCU.
 */
package Printer;

import android.content.Context;

import standin.Mcu;

/**
 * Device stand-in: the vendor printer SDK of API above 22. A line is built from PrintLineInit to
 * PrintLineEnd and goes into the simulated MCU's printout; GoToNextPage feeds a label.
 */
public class PrintHelper {
	public enum PrintType {
		Left
	}

	private StringBuilder line;

	public int Open(Context context) {
		return 0;
	}

	public void PrintLineInit(int size) {
		line = new StringBuilder();
	}

	public void PrintLineStringByType(String text, int size, PrintType type, boolean bold) {
		line.append(text);
	}

	public void PrintLineString(String text, int size, int x, boolean bold) {
		line.append(text);
	}

	public void PrintLineEnd() {
		Mcu.get().print("[" + line + "]");
	}

	public void GoToNextPage() {
		Mcu.get().feedPage();
	}
}
