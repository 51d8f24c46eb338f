/*
 * Builds an AlertDialog from the constructor's arguments and shows it when asked; the object keeps
 * no reference to the dialog. Both buttons report through the optional HSNAlertCallBack, and as
 * AlertDialog buttons they also dismiss the alert.
 */
package com.zennetor.android.library.widgets.popups;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * An alert with a title, a message and one or two buttons. The callback, if any, is told which
 * button was pressed.
 */
public class HSNAlert {

	private static final String OK_TEXT = "OK";

	public interface HSNAlertCallBack {
		void alertOkClick();

		void alertCancelClick();
	}

	/**
	 * An alert with an OK button only.
	 */
	public HSNAlert(boolean show, Context context, String title, String message) {
		// Cancelable, with an OK button, no second button and no callback, so OK only closes the
		// alert.
		this(show, true, context, title, message, OK_TEXT, null, null);
	}

	/**
	 * @param show shows the alert at once
	 * @param cancelable back closes the alert without a button
	 * @param cancelText null for no second button
	 */
	public HSNAlert(boolean show, boolean cancelable, Context context, String title, String message, String okText, String cancelText, final HSNAlertCallBack callback) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setCancelable(cancelable)
				.setPositiveButton(okText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// With a null callback, either button just closes the alert.
						if (callback != null) {
							callback.alertOkClick();
						}
					}
				});
		// Only null leaves out the negative button.
		if (cancelText != null) {
			builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (callback != null) {
						callback.alertCancelClick();
					}
				}
			});
		}
		AlertDialog alert = builder.create();
		if (show) {
			alert.show();
		}
	}
}
