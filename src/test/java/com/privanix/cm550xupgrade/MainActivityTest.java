package com.privanix.cm550xupgrade;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Start;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void readSettingsShowsWhatTheMcuHolds() {
		MainActivity activity = Start.launch(35);
		Start.step(activity, "type 2000");
		Start.step(activity, "press bt_setheight");
		Start.step(activity, "press Get_data");
		String shown = ((TextView) activity.findViewById(R.id.textView1)).getText().toString();
		assertTrue(shown, shown.contains("标签设置高度  2000"));
	}
}
