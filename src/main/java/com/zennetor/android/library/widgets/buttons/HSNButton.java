/*
 * Turns off the platform's all-caps on buttons, so each label keeps the case it was given.
 */
package com.zennetor.android.library.widgets.buttons;

import android.content.Context;
import android.widget.Button;

/**
 * The app's button: the platform's button, with its text shown as given (not capitalised).
 */
public class HSNButton extends Button {

	public HSNButton(Context context) {
		super(context);
		setAllCaps(false);
	}
}
