/*
 * Robolectric tests for the dialog fragments. Each dialog is shown through the activity's
 * FragmentManager, a button or item is clicked, and handler h records every Message it receives as
 * "what:obj" in got. Each test ends by comparing got with the expected codes and payloads in
 * order. An entry such as "1:" means obj printed as nothing; a null obj would print "1:null".
 */
package com.zalvivan.android;

import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.os.*;
import android.text.InputType;
import android.widget.EditText;

import com.zalvivan.android.fragment.dialog.*;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DialogFragmentsTest {
	/**
	 * setup drives the activity through to resumed, so fragments can be shown at once.
	 */
	private final ActivityController<Activity> ac = Robolectric.buildActivity(Activity.class).setup();
	private final Activity a = ac.get();
	private final CharSequence[] items = { "a", "b", "c" };
	private final List<String> got = new ArrayList<>();
	/**
	 * Bound to the main looper, so messages arrive only when the test idles that looper.
	 */
	private final Handler h = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message m) {
			got.add(m.what + ":" + m.obj);
		}
	};

	private AlertDialog show(DialogFragment f) {
		f.show(a.getFragmentManager(), "d");
		// Makes show take effect now, so getDialog returns the created dialog instead of null.
		a.getFragmentManager().executePendingTransactions();
		return (AlertDialog) f.getDialog();
	}

	private void settle(AlertDialog d) {
		// Idling delivers the queued handler messages and lets the dismissal run, after which the
		// dialog must be closed.
		shadowOf(Looper.getMainLooper()).idle();
		a.getFragmentManager().executePendingTransactions();
		assertFalse(d.isShowing());
	}

	private void click(AlertDialog d, int button, String label) {
		// The label is checked before the click, so a button wired to the wrong side fails here.
		assertEquals(label, d.getButton(button).getText().toString());
		d.getButton(button).performClick();
		settle(d);
	}

	@Test
	public void buttonDialogsSendTheirWhatCodes() {
		AlertDialog d = show(AlertDialogFragment.getInstance(h, 1, 2, "T", "M", "L", "R"));
		assertEquals("M", shadowOf(d).getMessage().toString());
		click(d, BUTTON_NEGATIVE, "L");
		// AlertDialogFragment sends its first code, 1, from the left button and its second, 2,
		// from the right.
		click(show(AlertDialogFragment.getInstance(h, 1, 2, "T", "M", "L", "R")), BUTTON_POSITIVE, "R");
		int[] b = { BUTTON_NEGATIVE, BUTTON_NEUTRAL, BUTTON_POSITIVE };
		// The three-button dialog sends 3, 4 and 5 for BUTTON_NEGATIVE, NEUTRAL and POSITIVE,
		// labelled L, C and R.
		for (int i = 0; i < 3; i++)
			click(show(AlertDialog3BtnFragment.getInstance(h, 3, 4, 5, "T", "M", "L", "C", "R")), b[i], "LCR".substring(i, i + 1));
		assertEquals(Arrays.asList("1:", "2:", "3:", "4:", "5:"), got);
	}

	@Test
	public void inputDialogSendsTrimmedTextAndMasksPasswords() {
		AlertDialog d = show(AlertDialogInputFragment.getInstance(h, 1, 2, "T", "M", "L", "R", true));
		EditText e = (EditText) shadowOf(d).getView();
		// Passing true gives a masked text field.
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, e.getInputType());
		// The surrounding spaces are trimmed, so the right button sends "42" with code 2.
		e.setText(" 42 ");
		click(d, BUTTON_POSITIVE, "R");
		d = show(AlertDialogInputFragment.getInstance(h, 1, 2, "T", "M", "L", "R", false));
		assertEquals(0, ((EditText) shadowOf(d).getView()).getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD);
		click(d, BUTTON_POSITIVE, "R");
		// The left button sends code 1 with an empty payload.
		click(show(AlertDialogInputFragment.getInstance(h, 1, 2, "T", "M", "L", "R", false)), BUTTON_NEGATIVE, "L");
		assertEquals(Arrays.asList("2:42", "2:", "1:"), got);
	}

	@Test
	public void listDialogsSendThePosition() {
		AlertDialog d = show(AlertDialogListFragment.getInstance(h, 1, "T", items));
		// The list dialog sends the item's position rather than its text: item 2 yields "1:2".
		shadowOf(d).clickOnItem(2);
		settle(d);
		d = show(AlertDialogSingleChoiceFragment.getInstance(h, 2, "T", items));
		shadowOf(d).clickOnItem(1);
		settle(d);
		assertEquals(Arrays.asList("1:2", "2:1"), got);
	}

	@Test
	public void multiChoiceSendsCheckedFlags() {
		AlertDialog d = show(AlertDialogMultiChoiceFragment.getInstance(h, 1, 2, "T", "L", "R", items));
		// Clicking 0, 1, 0 toggles item 0 twice and leaves only item 1 checked, reported as
		// false,true,false.
		for (int i : new int[] { 0, 1, 0 })
			shadowOf(d).clickOnItem(i);
		click(d, BUTTON_POSITIVE, "R");
		click(show(AlertDialogMultiChoiceFragment.getInstance(h, 1, 2, "T", "L", "R", items)), BUTTON_NEGATIVE, "L");
		assertEquals(Arrays.asList("2:false,true,false", "1:"), got);
	}

	@Test
	public void dialogsShowAgainAfterRecreate() {
		DialogFragment[] f = { AlertDialogFragment.getInstance(h, 1, 2, "T", "M", "L", "R"),
				AlertDialog3BtnFragment.getInstance(h, 3, 4, 5, "T", "M", "L", "C", "R"),
				AlertDialogInputFragment.getInstance(h, 1, 2, "T", "M", "L", "R", false), AlertDialogListFragment.getInstance(h, 1, "T", items),
				AlertDialogSingleChoiceFragment.getInstance(h, 2, "T", items), AlertDialogMultiChoiceFragment.getInstance(h, 1, 2, "T", "L", "R", items),
				CalendarDialogFragment.getInstance(h, 9, "yyyy-MM-dd") };
		// Each fragment gets its own tag, so it can be found again after recreate.
		for (int i = 0; i < f.length; i++)
			f[i].show(a.getFragmentManager(), "d" + i);
		// recreate destroys and rebuilds the activity. The FragmentManager restores each fragment
		// as a new instance, and each must show its dialog again.
		ac.recreate();
		FragmentManager fm = ac.get().getFragmentManager();
		for (int i = 0; i < f.length; i++) {
			DialogFragment g = (DialogFragment) fm.findFragmentByTag("d" + i);
			assertNotSame(f[i], g);
			assertTrue(g.getDialog().isShowing());
		}
		// d5 is the multi-choice dialog. Its restored copy must still send code 2 to h.
		AlertDialog d = (AlertDialog) ((DialogFragment) fm.findFragmentByTag("d5")).getDialog();
		shadowOf(d).clickOnItem(1);
		d.getButton(BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Only this message is in got, so the earlier shows and the recreate sent nothing.
		assertEquals(Arrays.asList("2:false,true,false"), got);
	}
}
