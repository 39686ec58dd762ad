/*
 * Checklist dialog fragment: getInstance stores the handler, two message codes, the texts and the
 * items in static fields, allocates a fresh all-false result array of the same length, and returns
 * one shared instance. The item listener records each tick in result, and the positive button
 * turns the array into text for Utils.sendHandlerMessage, while the negative button sends an empty
 * payload. Both buttons dismiss.
 */
package com.zalvivan.android.fragment.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;

import com.zalvivan.android.frameworks.util.Utils;

@SuppressLint({ "NewApi", "ValidFragment" })
public class AlertDialogMultiChoiceFragment extends DialogFragment implements DialogInterface.OnClickListener {
	private static AlertDialogMultiChoiceFragment Instance;
	private static int ALERT_LEFTWHAT;
	private static int ALERT_RIGHTWHAT;
	private static String alertTitle = "";
	private static String alertLeftBtn;
	private static String alertRightBtn;
	private static Handler alertHandler;
	private static CharSequence[] Items;
	private static boolean[] result;

	public static AlertDialogMultiChoiceFragment getInstance(Handler handler, int What_Left, int What_Right, String title, String leftTxt, String rightTxt, CharSequence[] items) {
		if (null == Instance) {
			Instance = new AlertDialogMultiChoiceFragment();
		}
		alertHandler = handler;
		ALERT_LEFTWHAT = What_Left;
		ALERT_RIGHTWHAT = What_Right;
		alertTitle = title;
		alertLeftBtn = leftTxt;
		alertRightBtn = rightTxt;
		Items = items;
		// items must be non-null here; its length fixes the size of result, indexed by the same
		// positions the dialog reports.
		result = new boolean[items.length];
		return Instance;
	}

	public AlertDialogMultiChoiceFragment() {
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(alertTitle);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		// Passing null as the checked array starts every box unticked, which matches the all-false
		// result from getInstance.
		builder.setMultiChoiceItems(Items, null, MultiChoiceClickListener);
		builder.setPositiveButton(alertRightBtn, this);
		builder.setNegativeButton(alertLeftBtn, this);
		return builder.create();
	}

	public void onClick(DialogInterface dialogInterface, int i) {
		switch (i) {
		case Dialog.BUTTON_NEGATIVE:
			Utils.sendHandlerMessage(alertHandler, ALERT_LEFTWHAT, "");
			break;
		case Dialog.BUTTON_POSITIVE:
			String res = "";
			// Joins one value per item with commas and no trailing comma: for three items with
			// only the second ticked, res becomes false,true,false.
			for (int j = 0; j < Items.length; j++) {
				if (j < Items.length - 1) {
					res += result[j] + ",";
				} else {
					res += result[j];
				}
			}
			Utils.sendHandlerMessage(alertHandler, ALERT_RIGHTWHAT, res);
			break;
		}
		this.dismiss();
	};

	private android.content.DialogInterface.OnMultiChoiceClickListener MultiChoiceClickListener = new android.content.DialogInterface.OnMultiChoiceClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which, boolean isChecked) {
			result[which] = isChecked;
		}
	};
}
