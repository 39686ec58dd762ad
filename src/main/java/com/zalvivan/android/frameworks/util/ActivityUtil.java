/*
 * Static helpers for Activity screens. They inflate a layout into a container, show short toasts,
 * launch activities by class (optionally with one string extra under the key "param"), hide the
 * soft keyboard, and size a ListView to fit all its rows. StartService first calls
 * JudgeServiceStarted, which scans the running services, and starts the service only when no match
 * is found. Both methods log through Logger.
 */
package com.zalvivan.android.frameworks.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.List;

public class ActivityUtil {
	static final String TAG = ActivityUtil.class.getSimpleName();

	private ActivityUtil() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	static public View setContentView(Activity activity, RelativeLayout contentView, int layoutId) {
		// Inflating with a null root drops the layout parameters of the XML root, so full-size,
		// centered parameters are set on the next lines instead.
		View view = LayoutInflater.from(activity).inflate(layoutId, null);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		view.setLayoutParams(lp);
		// Earlier content is cleared first, so after each call the container holds only this view.
		contentView.removeAllViews();
		contentView.addView(view);
		return view;
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static <T> void startActivity(Context context, Class<T> clazz) {
		Intent intent = new Intent();
		intent.setClass(context, clazz);
		context.startActivity(intent);
	}

	public static <T> void startActivity(Context context, Class<T> clazz, String param) {
		Intent intent = new Intent();
		intent.setClass(context, clazz);
		// The string travels as an extra under the key "param", and the started activity must read
		// it back with that same key.
		intent.putExtra("param", param);
		context.startActivity(intent);
	}

	public static <T> void startActivityForResult(Activity context, Class<T> clazz, int REQUEST_CODE) {
		Intent intent = new Intent();
		intent.setClass(context, clazz);
		// The result comes back to this activity's onActivityResult with the same REQUEST_CODE.
		context.startActivityForResult(intent, REQUEST_CODE);
	}

	public static <T> void startActivityForResult(Activity context, Class<T> clazz, String param, int REQUEST_CODE) {
		Intent intent = new Intent();
		intent.setClass(context, clazz);
		intent.putExtra("param", param);
		context.startActivityForResult(intent, REQUEST_CODE);
	}

	public static void StartService(Context context, Class<?> serviceClass) {
		if (!JudgeServiceStarted(context, serviceClass)) {
			Logger.i(TAG, serviceClass.toString());
			Intent service = new Intent(context, serviceClass);
			context.startService(service);
		}
	}

	public static boolean JudgeServiceStarted(Context context, Class<?> serviceClass) {
		boolean flag = false;
		ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// At most 30 running services are examined, so a matching service outside those 30 counts
		// as not started.
		List<ActivityManager.RunningServiceInfo> servicesList = myManager.getRunningServices(30);
		for (int i = 0; i < servicesList.size(); i++) {
			// Matches on the fully qualified class name. The loop keeps going after a match, which
			// leaves the result unchanged.
			if (serviceClass.getName().equals(servicesList.get(i).service.getClassName())) {
				flag = true;
			}
		}
		Logger.i(TAG, serviceClass.toString() + " is started : " + flag);
		return flag;
	}

	public static View getView(Context context, int layoutId) {
		return LayoutInflater.from(context).inflate(layoutId, null);
	}

	public static void HideSoftInputFromWindow(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		boolean isOpen = imm.isActive();//isOpen若返回true，则表示输入法打开
		if (isOpen) {
			// Hiding needs a window token, which is taken from the focused view; with nothing
			// focused, the keyboard is left as it is.
			if (activity.getCurrentFocus() != null)
				imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	public static void SetListViewHeightbyChildrenCount(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		} else {
			int totalHeight = 0;
			int len = listAdapter.getCount();
			for (int i = 0; i < len; i++) { 
				View listItem = listAdapter.getView(i, null, listView);
				// measure(0, 0) passes unspecified specs, so each row reports its natural height;
				// for example, three rows of 50 px add up to 150.
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// There is one divider between each pair of rows, hence count - 1, and none with no rows.
			params.height = totalHeight + listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0);
			// With 2 px dividers, that example ends at 150 + 2 * 2 = 154 px, which is set as the
			// list's fixed height.
			listView.setLayoutParams(params);
		}
	}

}
