/*
 * Shows an alert built from three strings kept in the fragment arguments. newInstance stores the
 * strings and onCreateDialog reads them back, so they survive the framework recreating the
 * fragment. The only button ends both the dialog and its host activity.
 */
package com.zennetor.android.library.activities.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * An alert about the video with a title, a text and one button; the button closes the alert and
 * the screen that shows it.
 */
public class VideoAlertDialogFragment extends DialogFragment {

	private static final String ARG_TITLE = "title";
	private static final String ARG_DESCRIPTION = "description";
	private static final String ARG_OK_BUTTON_TEXT = "okButtonText";

	public static VideoAlertDialogFragment newInstance(String title, String description, String okButtonText) {
		VideoAlertDialogFragment fragment = new VideoAlertDialogFragment();
		Bundle args = new Bundle();
		args.putString(ARG_TITLE, title);
		args.putString(ARG_DESCRIPTION, description);
		args.putString(ARG_OK_BUTTON_TEXT, okButtonText);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Back presses and outside touches cannot dismiss the dialog, so the button is the only
		// way out.
		setCancelable(false);
		return new AlertDialog.Builder(getActivity())
				.setTitle(getArguments().getString(ARG_TITLE))
				.setMessage(getArguments().getString(ARG_DESCRIPTION))
				.setPositiveButton(getArguments().getString(ARG_OK_BUTTON_TEXT), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dismiss();
						getActivity().finish();
					}
				})
				.create();
	}
}
