/*
 * Shows a month calendar in a dialog with no title bar, lets the user page back and forward by
 * month, and reports the day the user picks through an Android Handler. getInstance keeps one
 * shared fragment and stores the handler, message code and date pattern in static fields. The item
 * click listener reads those fields when a day is tapped, formats the date, posts it and closes
 * the dialog. After every page change, the header text is rebuilt from the calendar's year-month
 * string.
 */
package com.zalvivan.android.fragment.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalvivan.android.R;
import com.zalvivan.android.frameworks.util.Utils;
import com.zalvivan.android.view.CalendarView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日历对话框
 *
 */
@SuppressLint({"NewApi","ValidFragment"})
public class CalendarDialogFragment extends DialogFragment implements View.OnClickListener
{
	private static CalendarDialogFragment Instance = null;
	private static Handler calendarHandler = null; 
	// 日历上下文菜单 Handler message
	private static int CALENDAR_WHAT = -1;
	private static String calendarDateFormat = "";
	
	/**
	 * 日历
	 */
	CalendarView calendar;
	TextView  calendarCenter;
	ImageButton calendarLeft;
	ImageButton calendarRight;
	
	// Once the fragment exists, this always returns that same fragment, but it overwrites the
	// handler, message code and pattern on every call. A day picked later is therefore sent to
	// whichever caller called last.
	public static CalendarDialogFragment getInstance(Handler handler,int what,String dateFormat)
	{
		if(Instance == null)
			Instance = new CalendarDialogFragment();
		calendarHandler = handler;
		CALENDAR_WHAT = what;
		calendarDateFormat = dateFormat;
		return Instance;
	}
	
	public CalendarDialogFragment(){}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Theme 0 lets DialogFragment choose its default theme for the normal style.
		int style = DialogFragment.STYLE_NORMAL, theme = 0;
		setStyle(style, theme);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// A window feature must be requested before the dialog's content is set, so this call
		// comes before the layout is inflated and returned.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// 日历
		View view = inflater.inflate(R.layout.calendar_view, container);
		calendarLeft = (ImageButton) view.findViewById(R.id.calendarLeft);
		calendarLeft.setOnClickListener(this);
		calendarRight = (ImageButton)  view.findViewById(R.id.calendarRight);
		calendarRight.setOnClickListener(this);
		calendarCenter = (TextView) view.findViewById(R.id.calendarCenter);
		calendar = (CalendarView) view.findViewById(R.id.calendar);
		
		// The calendar reports its page as a year-month string joined by a dash. Splitting on the
		// dash and joining the parts with a tab gives the header text, so the string must contain
		// that dash for ya[1] to exist.
		String[] ya = calendar.getYearAndmonth().split("-");	
		calendarCenter.setText(ya[0] + "\t" + ya[1]);
		calendar.setOnItemClickListener(new CalendarItemClickListener());
		
		return view;
	}

	class CalendarItemClickListener implements CalendarView.OnItemClickListener{

		@SuppressLint("SimpleDateFormat")
		@Override
		public void OnItemClick(Date date) {
			// A new formatter is built for each click from the stored pattern. Its output becomes
			// the message payload under the stored message code.
			SimpleDateFormat sf = new SimpleDateFormat(calendarDateFormat);
			Utils.sendHandlerMessage(calendarHandler, CALENDAR_WHAT, sf.format(date));
			CalendarDialogFragment.this.dismiss();
		}
		
	}
	
	@Override
	public void onClick(View v) {
		// 上一月
		if (v.getId() == calendarLeft.getId()) {
			// Each branch moves the calendar by one month and turns the returned year-month string
			// into the header, the same way onCreateView does.
			String lya[] = calendar.clickLeftMonth().split("-");
			calendarCenter.setText(lya[0] + "\t" + lya[1]);
		}
		// 下一月
		if (v.getId() == calendarRight.getId()) {
			String rya[] = calendar.clickRightMonth().split("-");
			calendarCenter.setText(rya[0] + "\t" + rya[1]);
		}
	}
	
	
}
