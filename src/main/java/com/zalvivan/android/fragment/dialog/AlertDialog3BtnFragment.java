/*
 * Three-button alert dialog shown as a fragment, whose settings live in static fields: getInstance
 * stores the handler, the three message codes and the texts, then returns the one shared instance,
 * and onCreateDialog reads those fields when the dialog is built. Each button press passes its
 * code with an empty payload to Utils.sendHandlerMessage and then dismisses the dialog. Call
 * getInstance before showing, since a later call overwrites the settings for every caller.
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
public class AlertDialog3BtnFragment extends DialogFragment implements DialogInterface.OnClickListener {
	private static AlertDialog3BtnFragment Instance;
	private static int ALERT_LEFTWHAT;
	private static int ALERT_RIGHTWHAT;
	private static int ALERT_CENTERWHAT;
	private static String alertTitle = "";
	private static String alertMessage = "";
	private static String alertLeftBtn;
	private static String alertRightBtn;
	private static String alertCenterBtn;
	private static Handler alertHandler;

	public static AlertDialog3BtnFragment getInstance(Handler handler, int What_Left, int What_Center, int What_Right, String title, String message, String leftTxt, String centerTxt, String rightTxt) {
		if (null == Instance) {
			Instance = new AlertDialog3BtnFragment();
		}
		alertHandler = handler;
		ALERT_LEFTWHAT = What_Left;
		ALERT_RIGHTWHAT = What_Right;
		ALERT_CENTERWHAT = What_Center;
		alertTitle = title;
		alertMessage = message;
		alertLeftBtn = leftTxt;
		alertRightBtn = rightTxt;
		alertCenterBtn = centerTxt;

		return Instance;
	}

	public AlertDialog3BtnFragment() {

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(alertTitle);
		builder.setMessage(alertMessage);
		// Right text goes on the positive button, left on the negative and center on the neutral,
		// matching the code each case in onClick sends.
		builder.setPositiveButton(alertRightBtn, this);
		builder.setNegativeButton(alertLeftBtn, this);
		builder.setNeutralButton(alertCenterBtn, this);
		return builder.create();
	}

	public void onClick(DialogInterface dialogInterface, int i) {
		switch (i) {
		case Dialog.BUTTON_NEGATIVE:
			Utils.sendHandlerMessage(alertHandler, ALERT_LEFTWHAT, "");
			break;
		case Dialog.BUTTON_NEUTRAL:
			Utils.sendHandlerMessage(alertHandler, ALERT_CENTERWHAT, "");
			break;
		case Dialog.BUTTON_POSITIVE:
			Utils.sendHandlerMessage(alertHandler, ALERT_RIGHTWHAT, "");
			break;
		}
		this.dismiss();
	};
}
