/*
 * List dialog fragment with no buttons: getInstance stores the handler, one message code, the
 * title and the items in static fields and returns a single shared instance, and onCreateDialog
 * shows those items. Tapping an item sends the code with the item's index as payload through
 * Utils.sendHandlerMessage and dismisses.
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
public class AlertDialogListFragment extends DialogFragment {
	private static AlertDialogListFragment Instance;
	private static int what = 0;
	private static String alertTitle = "";
	private static Handler alertHandler;
	private static CharSequence[] Items;

	public static AlertDialogListFragment getInstance(Handler handler, int ChoiceWhat, String title, CharSequence[] items) {
		if (null == Instance) {
			Instance = new AlertDialogListFragment();
		}
		alertHandler = handler;
		what = ChoiceWhat;
		alertTitle = title;
		Items = items;
		return Instance;
	}

	public AlertDialogListFragment() {

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(alertTitle);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setItems(Items, ItemOnClickListener);
		return builder.create();
	}

	private android.content.DialogInterface.OnClickListener ItemOnClickListener = new android.content.DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int i) {
			// The payload is the zero-based position, so tapping the third item sends 2, not the
			// item's text.
			Utils.sendHandlerMessage(alertHandler, what, i);
			AlertDialogListFragment.this.dismiss();
		}
	};
}
