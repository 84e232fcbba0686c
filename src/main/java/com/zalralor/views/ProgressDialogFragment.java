/*
 * Wraps an indeterminate ProgressDialog in a DialogFragment. The message travels in the argument
 * bundle under "message", so onCreateDialog can rebuild the dialog from it whenever the fragment
 * creates its dialog.
 */
package com.zalralor.views;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A spinner dialog with a message, shown while work runs.
 */
public class ProgressDialogFragment extends DialogFragment {
	public static final String TAG = ProgressDialogFragment.class.getName();

	/**
	 * With this constructor the arguments stay null, and onCreateDialog then shows the spinner
	 * with no message.
	 */
	public ProgressDialogFragment() {
	}

	public ProgressDialogFragment(String message) {
		Bundle args = new Bundle();
		args.putString("message", message);
		setArguments(args);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setIndeterminate(true);
		if (getArguments() != null) {
			dialog.setMessage(getArguments().getString("message"));
		}
		return dialog;
	}
}
