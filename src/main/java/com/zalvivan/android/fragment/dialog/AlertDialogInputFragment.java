/*
 * Text-entry dialog fragment: getInstance stores the handler, two message codes, the texts and a
 * password flag in static fields and returns one shared instance, and onCreateDialog builds a
 * dialog around a new EditText kept in the static input field. Pressing the positive button sends
 * the entered text to Utils.sendHandlerMessage, the negative button sends an empty payload, and
 * both then dismiss.
 */
package com.zalvivan.android.fragment.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.widget.EditText;

import com.zalvivan.android.frameworks.util.Utils;

@SuppressLint({ "NewApi", "ValidFragment" })
public class AlertDialogInputFragment extends DialogFragment implements DialogInterface.OnClickListener {
	private static AlertDialogInputFragment Instance;
	private static int ALERT_LEFTWHAT;
	private static int ALERT_RIGHTWHAT;
	private static String alertTitle = "";
	private static String alertMessage = "";
	private static String alertLeftBtn;
	private static String alertRightBtn;
	private static Handler alertHandler;
	private static boolean IsPassword = false;
	private static EditText input;

	public static AlertDialogInputFragment getInstance(Handler handler, int What_Left, int What_Right, String title, String message, String leftTxt, String rightTxt,
			boolean isPassword) {
		if (null == Instance) {
			Instance = new AlertDialogInputFragment();
		}
		alertHandler = handler;
		ALERT_LEFTWHAT = What_Left;
		ALERT_RIGHTWHAT = What_Right;
		alertTitle = title;
		alertMessage = message;
		alertLeftBtn = leftTxt;
		alertRightBtn = rightTxt;
		IsPassword = isPassword;
		return Instance;
	}

	public AlertDialogInputFragment() {
	}

	@SuppressLint("NewApi")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		input = new EditText(getActivity());
		// The field is drawn on plain white rather than its default background.
		input.setBackground(null);
		input.setBackgroundColor(Color.WHITE);

		if (IsPassword) {
			// Both flags are needed: TYPE_CLASS_TEXT picks text input and the password variation
			// masks what is typed.
			input.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(alertTitle);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setView(input);
		builder.setMessage(alertMessage);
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
			// This reads the field built by the most recent onCreateDialog; surrounding whitespace
			// is dropped, so "  1234 " is sent as "1234".
			Utils.sendHandlerMessage(alertHandler, ALERT_RIGHTWHAT, input.getText().toString().trim());
			break;
		}
		this.dismiss();
	};
}
