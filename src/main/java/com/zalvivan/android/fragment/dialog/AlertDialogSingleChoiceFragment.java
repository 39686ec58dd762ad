/*
 * Single-choice dialog fragment with no buttons: getInstance stores the handler, a message code,
 * the title and the items in static fields and returns a shared instance, and onCreateDialog shows
 * them as radio choices. The first tap sends the chosen index through Utils.sendHandlerMessage and
 * closes the dialog, so there is no confirm step.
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
public class AlertDialogSingleChoiceFragment extends DialogFragment {
	private static AlertDialogSingleChoiceFragment Instance;
	private static int what = 0;
	private static String alertTitle = "";
	private static Handler alertHandler;
	private static CharSequence[] Items;

	public static AlertDialogSingleChoiceFragment getInstance(Handler handler, int ChoiceWhat, String title, CharSequence[] items) {
		if (null == Instance) {
			Instance = new AlertDialogSingleChoiceFragment();
		}
		alertHandler = handler;
		what = ChoiceWhat;
		alertTitle = title;
		Items = items;
		return Instance;
	}

	public AlertDialogSingleChoiceFragment() {

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(alertTitle);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		// -1 leaves no choice preselected; the listener gets the zero-based index, so picking the
		// first item sends 0.
		builder.setSingleChoiceItems(Items, -1, ItemOnClickListener);
		return builder.create();
	}

	private android.content.DialogInterface.OnClickListener ItemOnClickListener = new android.content.DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int i) {
			Utils.sendHandlerMessage(alertHandler, what, i);
			AlertDialogSingleChoiceFragment.this.dismiss();
		}
	};
}
