/*
 * Gives app dialogs the device default light dialog theme. Subclasses inherit the theme through
 * the protected constructor, and newInstance returns a plain dialog without showing it.
 */
package com.zennetor.android.library.widgets.api;

import android.app.Dialog;
import android.content.Context;

/**
 * The app's dialog: a light dialog with a title.
 */
public class HSNDialog extends Dialog {

	protected HSNDialog(Context context) {
		super(context, android.R.style.Theme_DeviceDefault_Light_Dialog);
	}

	public static HSNDialog newInstance(Context context) {
		return new HSNDialog(context);
	}
}
