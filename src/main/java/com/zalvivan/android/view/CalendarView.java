/*
 * Custom View that draws one month as a 7x7 grid, with the weekday header on row 0 and up to six
 * week rows below, and reports taps on a date. month always sits on day 1, so its DAY_OF_WEEK
 * gives the column of the 1st. dayOfCell maps grid cells to day numbers, and both onDraw and
 * onTouchEvent use it, so what is drawn and what is hit agree. The left and right month methods
 * shift month and call invalidate to redraw.
 */
package com.zalvivan.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

/**
 * 日历控件：一个月的日期表格（星期表头 + 6 行日期），从当前月开始，点击日期回调 OnItemClick
 */
public class CalendarView extends View {
	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };
	private static final int ROWS = 7; // 表头 + 6 周

	/** 当前显示的月份（1 号） */
	private final Calendar month = Calendar.getInstance();
	/**
	 * Captured once when the view is built and never refreshed, so the highlight stays on that day
	 * if the view outlives it.
	 */
	private final Calendar today = Calendar.getInstance();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnItemClickListener onItemClickListener;

	public CalendarView(Context context) {
		this(context, null);
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Pins month to the 1st, which dayOfCell relies on. Adding months to day 1 also never
		// clamps the day, as adding a month to the 31st would.
		month.set(Calendar.DAY_OF_MONTH, 1);
		paint.setTextAlign(Paint.Align.CENTER);
		// Converts 16 sp to pixels, so the text follows the user's font scale.
		paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
	}

	public interface OnItemClickListener {
		void OnItemClick(Date date);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/** 当前显示的年月，如 "2026-12" */
	public String getYearAndmonth() {
		return month.get(Calendar.YEAR) + "-" + (month.get(Calendar.MONTH) + 1);
	}

	/** 上一月 */
	public String clickLeftMonth() {
		month.add(Calendar.MONTH, -1);
		invalidate();
		return getYearAndmonth();
	}

	/** 下一月 */
	public String clickRightMonth() {
		month.add(Calendar.MONTH, 1);
		invalidate();
		return getYearAndmonth();
	}

	/** 表格第 cell 格（0 起，表头之后）的日期，不在本月时为 0 */
	private int dayOfCell(int cell) {
		// Example: if the 1st is a Wednesday, DAY_OF_WEEK - SUNDAY is 3, so cell 3 gives day 1.
		// Cells 0 to 2 give values of 0 or less, which become 0 below.
		int day = cell - (month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY) + 1;
		// Six rows of seven cells fit any month: a 31-day month starting on Saturday ends at cell
		// 6 + 30 = 36, below 42.
		return day >= 1 && day <= month.getActualMaximum(Calendar.DAY_OF_MONTH) ? day : 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cellWidth = getWidth() / 7f;
		float cellHeight = getHeight() / (float) ROWS;
		// Baseline offset that centres text vertically in a cell. ascent is negative, so
		// subtracting it adds the text height above the baseline.
		float baseline = (cellHeight - paint.ascent() - paint.descent()) / 2;
		boolean thisMonth = month.get(Calendar.YEAR) == today.get(Calendar.YEAR)
				&& month.get(Calendar.MONTH) == today.get(Calendar.MONTH);
		for (int col = 0; col < 7; col++) {
			// Columns 0 and 6 hold the first and last WEEK entries, which are drawn in red.
			paint.setColor(col == 0 || col == 6 ? Color.RED : Color.DKGRAY);
			canvas.drawText(WEEK[col], cellWidth * col + cellWidth / 2, baseline, paint);
		}
		// cell runs from 0 to 41, and its row is cell / 7 + 1 to skip the header. For example,
		// cell 9 is row 2, column 2.
		for (int cell = 0; cell < 7 * (ROWS - 1); cell++) {
			int day = dayOfCell(cell);
			if (day == 0)
				continue;
			float x = cellWidth * (cell % 7);
			float y = cellHeight * (cell / 7 + 1);
			// Highlights only while today's own month is shown; otherwise the same day number in
			// every month would be marked.
			if (thisMonth && day == today.get(Calendar.DAY_OF_MONTH)) {
				paint.setColor(Color.rgb(0x15, 0x65, 0xC0));
				canvas.drawRect(x + 2, y + 2, x + cellWidth - 2, y + cellHeight - 2, paint);
				paint.setColor(Color.WHITE);
			} else {
				// paint is shared, so the colour is set for every cell; otherwise white from
				// today's cell would carry over.
				paint.setColor(Color.BLACK);
			}
			canvas.drawText(String.valueOf(day), x + cellWidth / 2, y + baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Uses the same 7-column, ROWS-row split as onDraw. On a 700x700 view, a tap at (150,
			// 250) gives col 1 and row 2.
			int col = (int) (event.getX() * 7 / getWidth());
			int row = (int) (event.getY() * ROWS / getHeight());
			// Row 0 is the header. col reaches 7 only for a tap at or past the right edge, so both
			// cases yield no date.
			int day = row < 1 || col > 6 ? 0 : dayOfCell((row - 1) * 7 + col);
			if (day > 0 && onItemClickListener != null) {
				// Cloned so the listener gets a Date without moving the displayed month.
				Calendar date = (Calendar) month.clone();
				date.set(Calendar.DAY_OF_MONTH, day);
				onItemClickListener.OnItemClick(date.getTime());
			}
			// Runs on every ACTION_UP, whether or not a date was hit, so click listeners and
			// accessibility still see the click.
			performClick();
		}
		// Returning true for every event keeps the gesture, so the ACTION_UP that follows
		// ACTION_DOWN is delivered here.
		return true;
	}
}
