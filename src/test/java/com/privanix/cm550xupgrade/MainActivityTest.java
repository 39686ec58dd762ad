/*
 * Robolectric tests that drive MainActivity through Start. Start.launch creates the activity at a
 * given API level, and Start.step performs scripted steps such as "press bt_stm" or "type 2000".
 * The tests then check the text in tv_stm32 and the values held by Mcu.get(). They cover upgrade
 * and version, reading and setting values, the mode toggles, calibration through bt_auto, the API
 * 22 path without psam_read, the hex and fast-click helpers, and PsamManager calls. Every test
 * that uses press or Mcu calls Start.launch first.
 */
package com.privanix.cm550xupgrade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velderel.psam.PsamAdapter;
import com.velderel.psam.PsamManager;
import com.velderel.psam.tech.PsamRead;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Mcu;
import standin.PsamService;
import standin.Start;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Set by each test from Start.launch; press and recordTexts read it, so they only work after a
	 * launch.
	 */
	private MainActivity activity;

	/**
	 * Runs each step through Start.step in order, then returns what tv_stm32 shows. With no steps,
	 * it only reads the current text.
	 */
	private String press(String... steps) {
		for (String step : steps)
			Start.step(activity, step);
		return activity.tv_stm32.getText().toString();
	}

	/** Every text textView1 is given, in order. */
	private List<String> recordTexts() {
		final List<String> texts = new ArrayList<String>();
		// The watcher sees every text change, so messages that are later overwritten are still
		// captured. It must be attached before the steps run.
		activity.tv_stm32.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				texts.add(s.toString());
			}
		});
		return texts;
	}

	@Test
	public void startShowsTheButtonsTheFieldAndTheResult() {
		activity = Start.launch(35);
		int[] ids = { R.id.bt_stm, R.id.bt_ver, R.id.Get_data, R.id.Print, R.id.bt_psamsend, R.id.bt_cls,
				R.id.bt_setheight, R.id.bt_chazhi_max, R.id.bt_Backspace, R.id.bt_setheightmode, R.id.bt_hotmode,
				R.id.bt_auto };
		for (int id : ids) {
			Button button = (Button) activity.findViewById(id);
			// Each button must be visible, carry a label and have a click listener.
			assertTrue(button.isShown() && button.getText().length() > 0 && button.hasOnClickListeners());
		}
		assertTrue(activity.findViewById(R.id.editSetText).isShown());
		assertTrue(activity.findViewById(R.id.textView1).isShown());
	}

	@Test
	public void upgradeSendsTheImageAndShowsTheVersionItCarries() {
		activity = Start.launch(35);
		List<String> texts = recordTexts();
		// The final text must be the version read after the upgrade. The next check confirms that
		// the ok message came before it.
		assertEquals("CM550X-MCU V2.1", press("press bt_stm"));
		int ok = texts.indexOf(activity.getString(R.string.stm32_result_ok));
		// Searching only from the ok message onward checks the order, so the version has to be
		// shown after success.
		assertTrue(texts.toString(), ok >= 0 && texts.subList(ok, texts.size()).contains("CM550X-MCU V2.1"));
		assertEquals("CM550X-MCU V2.1", Mcu.get().getVersion());
		// Both buttons must be enabled again once the upgrade has finished.
		assertTrue(activity.bt_stm32.isEnabled() && activity.bt_version.isEnabled());
	}

	@Test
	public void upgradeWithAnEmptyImageFailsInRedOnBothPaths() throws Exception {
		File empty = tmp.newFile("empty.iap");
		// The iap.image property points the upgrade at a zero-byte file.
		System.setProperty("iap.image", empty.getPath());
		try {
			// Runs both API paths. The version stays V1.0 because nothing was written, and the
			// failure text is left in red.
			for (int api : new int[] { 35, 22 }) {
				activity = Start.launch(api);
				List<String> texts = recordTexts();
				assertEquals("CM550X-MCU V1.0", press("press bt_stm"));
				assertTrue(texts.contains(activity.getString(R.string.stm3d_result_failed)));
				assertEquals(Color.RED, activity.tv_stm32.getCurrentTextColor());
			}
		} finally {
			// Cleared in finally, so later tests do not see the empty file even if an assertion
			// fails.
			System.clearProperty("iap.image");
		}
	}

	@Test
	public void versionShowsWhatTheMcuRuns() {
		activity = Start.launch(35);
		assertEquals("CM550X-MCU V1.0", press("press bt_ver"));
	}

	@Test
	public void readSettingsShowsWhatTheMcuHolds() {
		activity = Start.launch(35);
		byte[] reply = new byte[256];
		int[] n = new int[1];
		// Writes values straight into Mcu with raw frames, skipping the activity, so Get_data must
		// read back what Mcu holds. The last two bytes of each frame form the value that appears
		// in the expected text: 0x07 0xD0 is 2000, 0x01 0x2C is 300, and 0 20 is 20.
		for (byte[] frame : new byte[][] { { 0x57, 0x07, (byte) 0xD0 }, { 0x58, 0x01, 0x2C }, { 0x59, 0, 20 },
				{ 0x5D, 0, 90 }, { 0x5A, 0, 1 } })
			Mcu.get().command(new byte[] { (byte) 0xAA, (byte) 0xAA, frame[0], 0x55, (byte) 0xBB, frame[1], frame[2] },
					7, reply, n);
		Mcu.get().feedPage();
		// Values that no frame set, such as 900 and 480, come from what Mcu already holds.
		assertEquals("采集对比度     900\n当前标签高度  480\n定高模式        打开\n跟随机芯温度加热       关闭\n"
				+ "标签设置高度  2000\n退纸步数            20\n标签设置阈值  300\n出纸高度            90", press("press Get_data"));
	}

	@Test
	public void printPrintsALineAndFeedsAPage() {
		activity = Start.launch(35);
		press("press Print");
		// One Print press yields a printed line followed by a page feed, in that order.
		assertEquals("[        ]", Mcu.get().printout.get(0));
		assertEquals("--- page feed ---", Mcu.get().printout.get(1));
	}

	@Test
	public void setButtonsSendTheTypedNumber() {
		activity = Start.launch(35);
		// Each set button takes the number currently typed, so a type step has to come before each
		// press.
		press("type 2000", "press bt_setheight", "type 300", "press bt_chazhi_max", "type 20", "press bt_Backspace",
				"type 1", "press bt_cls", "type 90", "press bt_psamsend");
		assertEquals(2000, Mcu.get().get(Mcu.HEIGHT));
		assertEquals(300, Mcu.get().get(Mcu.THRESHOLD));
		assertEquals(20, Mcu.get().get(Mcu.BACKSPACE));
		assertEquals(1, Mcu.get().get(Mcu.MECHANISM));
		assertEquals(90, Mcu.get().get(Mcu.PAPER_OUT));
		// Typing 2100 updates the height, while an empty entry followed by a press leaves it at
		// 2100. The other values must be unchanged.
		String shown = press("type 2100", "press bt_setheight", "type ", "press bt_setheight", "press Get_data");
		assertTrue(shown, shown.contains("标签设置高度  2100\n退纸步数            20\n标签设置阈值  300\n出纸高度            90"));
	}

	@Test
	public void shortRepliesToSetFramesAreTaken() {
		activity = Start.launch(35);
		// Puts in a PsamRead whose service cuts the reply length to 2 for every frame except those
		// with 0x5B at index 2. The activity must still accept these short replies.
		activity.psam_read = new PsamRead(new PsamService() {
			@Override
			public int SendCommandPsam1(byte[] pin, int nin, byte[] pout, int[] pnOut) {
				int res = super.SendCommandPsam1(pin, nin, pout, pnOut);
				if (pin[2] != 0x5B)
					pnOut[0] = 2;
				return res;
			}
		});
		press("press bt_auto");
		// Calibration still reaches Mcu with the shortened replies and sets 495.
		assertEquals(495, Mcu.get().get(Mcu.HEIGHT));
		press("type 2000", "press bt_setheight", "press bt_setheightmode", "press bt_hotmode");
		assertEquals(2000, Mcu.get().get(Mcu.HEIGHT));
		// Both toggles took effect, with each mode at 1.
		assertEquals(2, Mcu.get().get(Mcu.HEIGHT_MODE) + Mcu.get().get(Mcu.HEAT_MODE));
	}

	@Test
	public void setValuesGoOutAsLow16BitsAndReadBackSigned() {
		activity = Start.launch(35);
		press("type 70000", "press bt_setheight");
		// 70000 is 0x11170, so only its low 16 bits, 0x1170 = 4464, reach Mcu.
		assertEquals(70000 & 0xFFFF, Mcu.get().get(Mcu.HEIGHT));
		// 40000 fits in 16 unsigned bits but reads back as a signed value: 40000 - 65536 = -25536.
		assertTrue(press("type 40000", "press bt_chazhi_max", "press Get_data").contains("标签设置阈值  -25536"));
	}

	@Test
	public void modeTogglesFlipTheMcuAndTheLabel() {
		activity = Start.launch(35);
		// One press of each toggle sets both modes to 1, swaps both button labels and shows 打开 on
		// the read. The second round restores 0 and 关闭.
		String shown = press("press bt_setheightmode", "press bt_hotmode", "press Get_data");
		assertEquals(1, Mcu.get().get(Mcu.HEIGHT_MODE));
		assertEquals(1, Mcu.get().get(Mcu.HEAT_MODE));
		assertEquals("定高模式关闭", activity.bt_setheightmode.getText().toString());
		assertEquals("随温度加速打开", activity.bt_hotmode.getText().toString());
		assertTrue(shown, shown.contains("定高模式        打开") && shown.contains("加热       打开"));
		shown = press("press bt_setheightmode", "press bt_hotmode", "press Get_data");
		assertEquals(0, Mcu.get().get(Mcu.HEIGHT_MODE) + Mcu.get().get(Mcu.HEAT_MODE));
		assertEquals("定高模式打开", activity.bt_setheightmode.getText().toString());
		assertEquals("随温度加速关闭", activity.bt_hotmode.getText().toString());
		assertTrue(shown, shown.contains("定高模式        关闭") && shown.contains("加热       关闭"));
	}

	@Test
	public void calibrationSetsThresholdAndHeightFromWhatTheMcuMeasured() {
		activity = Start.launch(35);
		// performClick must return within 4000 ms, so calibration may not run wholly inside the
		// click. Start.settle then lets it finish before the checks.
		long clicked = System.currentTimeMillis();
		activity.bt_auto.performClick();
		assertTrue(System.currentTimeMillis() - clicked < 4000);
		Start.settle();
		String shown = press();
		assertEquals(300, Mcu.get().get(Mcu.THRESHOLD));
		assertEquals(495, Mcu.get().get(Mcu.HEIGHT));
		// A finished calibration leaves exactly three entries in printout.
		assertEquals(3, Mcu.get().printout.size());
		assertTrue(shown, shown.contains("标签设置高度  495") && shown.contains("标签设置阈值  300"));
	}

	@Test
	public void api22GoesThroughSamAndPrinter() {
		activity = Start.launch(22);
		// On API 22 the activity creates no psam_read, yet upgrade, set, toggle and print must
		// still work.
		assertNull(activity.psam_read);
		List<String> texts = recordTexts();
		assertEquals("CM550X-MCU V2.1", press("press bt_stm"));
		assertTrue(texts.contains(activity.getString(R.string.stm32_result_ok)));
		assertTrue(press("type 300", "press bt_chazhi_max", "press Get_data").contains("标签设置阈值  300"));
		String shown = press("press bt_setheightmode", "press bt_hotmode", "press Get_data");
		assertTrue(shown, shown.contains("定高模式        打开") && shown.contains("加热       打开"));
		press("press Print");
		// On this path Print produces only the page feed, with no printed line, unlike
		// printPrintsALineAndFeedsAPage.
		assertEquals("[--- page feed ---]", Mcu.get().printout.toString());
	}

	@Test
	public void hexHelpersAndFastClick() {
		// BytesToString writes len bytes starting at offset as uppercase hex, each followed by a
		// space. Offset 1 and length 2 of {1, 0x0A, 0xFF} give "0A FF ".
		assertEquals("0A FF ", MainActivity.BytesToString(new byte[] { 1, 0x0A, (byte) 0xFF }, 1, 2));
		// stringToBytes reads pairs of hex digits in either case and drops a trailing odd digit,
		// so "0aFF1" gives {0x0A, 0xFF}. Empty or null input gives null.
		assertArrayEquals(new byte[] { 0x0A, (byte) 0xFF }, MainActivity.stringToBytes("0aFF1"));
		assertNull(MainActivity.stringToBytes(""));
		assertNull(MainActivity.stringToBytes(null));
		// The first call returns false and an immediate repeat inside 60000 ms returns true, so
		// the result depends on the previous call. A window of 0 gives false.
		assertFalse(MainActivity.isFastClick(60000));
		assertTrue(MainActivity.isFastClick(60000));
		assertFalse(MainActivity.isFastClick(0));
	}

	@Test
	public void psamCallsGoThroughTheService() {
		activity = Start.launch(35);
		PsamManager manager = activity.pserver;
		PsamRead read = manager.getPsamRead();
		// Status is 0 before OpenPsam and 1 after it.
		assertEquals(0, manager.getStatus());
		assertEquals(0, manager.OpenPsam());
		assertEquals(1, manager.getStatus());
		byte[] atr = new byte[64];
		int[] n = new int[1];
		assertEquals(0, read.PowerOnPsam1(3, atr, n));
		assertEquals(0, read.PowerOffPsam1());
		byte[] getChallenge = { 0x00, (byte) 0x84, 0x00, 0x00, 0x08 };
		byte[] out = new byte[64];
		// Commands to slot 2 return -1 until it is powered on, and again after power off.
		assertEquals(-1, read.SendCommandPsam2(getChallenge, 5, out, n));
		assertEquals(0, read.PowerOnPsam2(3, atr, n));
		// The ATR length comes back in n[0].
		assertEquals("3B 6C 00 00 02 73 99 00 01 00 00 ", MainActivity.BytesToString(atr, 0, n[0]));
		assertEquals(0, read.SendCommandPsam2(getChallenge, 5, out, n));
		// The reply holds 8 bytes followed by 90 00, which is read from offset 8.
		assertEquals("90 00 ", MainActivity.BytesToString(out, 8, n[0] - 8));
		assertEquals(0, read.PowerOffPsam2());
		assertEquals(-1, read.SendCommandPsam2(getChallenge, 5, out, n));
	}

	@Test(expected = IllegalArgumentException.class)
	public void withoutThePsamServiceTheManagerRefuses() {
		// The plain Robolectric application registers no "psam" service, so building the manager
		// must throw IllegalArgumentException.
		PsamAdapter.getPsamManager(RuntimeEnvironment.getApplication());
	}
}
