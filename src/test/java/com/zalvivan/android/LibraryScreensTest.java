/*
 * Robolectric tests for four library screens: the AndroidActivity layout, the progress dialog
 * around background work, the calendar dialog, and the ongoing status notification. The calendar
 * dialog test moves between months and sends a tapped day through a Handler. Each test instance
 * builds its own host Activity `a`, which serves as the window for dialogs and fragments and as
 * the Context for the notification. The handler `h` runs on the main looper, so its messages reach
 * `got` only after that looper is idled.
 */
package com.zalvivan.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Context;
import android.os.*;
import android.view.MotionEvent;
import android.widget.TextView;

import com.privanix.cm550xupgrade.MainActivity;
import com.zalvivan.android.fragment.dialog.CalendarDialogFragment;
import com.zalvivan.android.frameworks.notification.NotificationStatus;
import com.zalvivan.android.frameworks.tools.AsyncTaskProgressDialog;
import com.zalvivan.android.view.CalendarView;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import standin.Start;

@RunWith(RobolectricTestRunner.class)
public class LibraryScreensTest {
	private final Activity a = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<String> got = new ArrayList<>();
	/**
	 * Each message is stored as "what:obj", so one string comparison checks both the request code
	 * and the payload.
	 */
	private final Handler h = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message m) {
			got.add(m.what + ":" + m.obj);
		}
	};

	@Test
	public void androidActivityShowsActivityMain() {
		Activity s = Robolectric.buildActivity(AndroidActivity.class).setup().get();
		assertTrue(s.findViewById(R.id.textView1) instanceof TextView);
	}

	@Test
	public void progressDialogWrapsBackgroundRun() {
		final List<String> log = new ArrayList<>();
		// The expected log is checked only after Start.settle(). It shows three things: start ran
		// while the dialog was already showing, run ran off the main thread, and end got run's
		// return value.
		Start.trackAsyncTasks();
		AsyncTaskProgressDialog.exceuteAsync(new AsyncTaskProgressDialog.AsyncTaskCallBack() {
			public void start() {
				log.add("start " + ShadowDialog.getLatestDialog().isShowing());
			}
			public String run() {
				log.add("run " + Looper.getMainLooper().isCurrentThread());
				return "done";
			}
			public void end(String s) {
				log.add("end " + s);
			}
		}, a, "T", "B");
		// The dialog already exists when exceuteAsync returns, and its title and message come from
		// the last two arguments.
		ProgressDialog d = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("T", shadowOf(d).getTitle());
		assertEquals("B", shadowOf(d).getMessage());
		Start.settle();
		assertEquals(Arrays.asList("start true", "run false", "end done"), log);
		assertFalse(d.isShowing());
	}

	@Test
	public void calendarMovesMonthsAndSendsTappedDay() {
		// The code 9 comes back as Message.what, and the pattern formats the chosen day as
		// Message.obj.
		CalendarDialogFragment f = CalendarDialogFragment.getInstance(h, 9, "yyyy-MM-dd");
		f.show(a.getFragmentManager(), "c");
		a.getFragmentManager().executePendingTransactions();
		// Idling the looper lets the dialog finish showing before its views are looked up and
		// sized.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog d = f.getDialog();
		TextView center = d.findViewById(R.id.calendarCenter);
		Calendar c = Calendar.getInstance();
		int y = c.get(Calendar.YEAR), m = c.get(Calendar.MONTH) + 1;
		// The header shows the year, a tab, then the month counted from 1.
		assertEquals(y + "\t" + m, center.getText().toString());
		// Pressing left m times from month m wraps into the previous year. In March, for example,
		// three presses give February, January, then December.
		for (int i = 0; i < m; i++)
			d.findViewById(R.id.calendarLeft).performClick();
		assertEquals(y - 1 + "\t12", center.getText().toString());
		d.findViewById(R.id.calendarRight).performClick();
		assertEquals(y + "\t1", center.getText().toString());
		CalendarView v = d.findViewById(R.id.calendar);
		c.set(y, Calendar.JANUARY, 1);
		// The cell index counts from the Sunday column of the first date row, and adding 14 lands
		// two weeks after January 1. If January 1 is a Wednesday, cell = 3 + 14 = 17, which is
		// column 3 of row 2 and holds the 15th.
		int cell = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + 14;
		// The view is split into seven columns and seven rows, and the +1.5 skips one top row and
		// aims at the cell's centre.
		float x = (cell % 7 + .5f) * v.getWidth() / 7, yy = (cell / 7 + 1.5f) * v.getHeight() / 7;
		// A down followed by an up at the same point makes a tap on that cell.
		for (int act : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			v.dispatchTouchEvent(MotionEvent.obtain(0, 0, act, x, yy, 0));
		shadowOf(Looper.getMainLooper()).idle();
		// Exactly one message arrives, and the dialog closes after the tap.
		assertEquals(Arrays.asList("9:" + y + "-01-15"), got);
		assertFalse(d.isShowing());
	}

	@Test
	public void notificationIsOngoingUntilCleared() {
		NotificationStatus n = new NotificationStatus(a).setIcon(android.R.drawable.ic_dialog_info)
				.setContentId(com.privanix.cm550xupgrade.R.string.app_name)
				.setSubContentId(com.privanix.cm550xupgrade.R.string.stm32_result_ok).setTargetClassName(MainActivity.class);
		n.showNotification();
		ShadowNotificationManager nm = shadowOf((NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE));
		// The test finds the notification under the icon's resource id.
		Notification no = nm.getNotification(android.R.drawable.ic_dialog_info);
		int keep = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
		// Masking with both flags checks that each one is set, whatever other flags are present.
		assertEquals(keep, no.flags & keep);
		assertEquals("CM550X升级", no.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("升级成功", no.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(MainActivity.class.getName(), shadowOf(no.contentIntent).getSavedIntent().getComponent().getClassName());
		// Showing again with a null target reuses the same id and leaves the content intent with
		// no component.
		n.setTargetClassName(null).showNotification();
		assertNull(shadowOf(nm.getNotification(android.R.drawable.ic_dialog_info).contentIntent).getSavedIntent().getComponent());
		// Clearing removes the only posted notification.
		n.clearNotification();
		assertEquals(0, nm.size());
	}
}
