/*
 * Two-button alert dialog fragment with an info icon, configured through static fields that
 * getInstance overwrites on each call before returning a single shared instance. onCreateDialog
 * builds the dialog from whatever those fields hold at that moment, and onClick turns a press into
 * Utils.sendHandlerMessage with the matching code and an empty payload, then dismisses.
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
public class AlertDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
	private static AlertDialogFragment Instance;
	private static int ALERT_LEFTWHAT;
	private static int ALERT_RIGHTWHAT;
	private static String alertTitle = "";
	private static String alertMessage = "";
	private static String alertLeftBtn;
	private static String alertRightBtn;
	private static Handler alertHandler;

	public static AlertDialogFragment getInstance(Handler handler, int What_Left, int What_Right, String title, String message, String leftTxt, String rightTxt) {
		if (null == Instance) {
			Instance = new AlertDialogFragment();
		}
		alertHandler = handler;
		ALERT_LEFTWHAT = What_Left;
		ALERT_RIGHTWHAT = What_Right;
		alertTitle = title;
		alertMessage = message;
		alertLeftBtn = leftTxt;
		alertRightBtn = rightTxt;

		return Instance;
	}

	public AlertDialogFragment() {
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(alertTitle);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setMessage(alertMessage);
		// The right text and code belong to the positive button and the left ones to the negative;
		// the dialog has no neutral button, so onClick handles only these two.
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
			Utils.sendHandlerMessage(alertHandler, ALERT_RIGHTWHAT, "");
			break;
		}
		this.dismiss();
	};
}
