/*
 * Draws one centred text view in code, without a layout file. Subclasses change only the wording,
 * by overriding getMessage.
 */
package com.zennetor.android.library.activities.shared;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;

import com.zennetor.android.library.helpers.HSNColors;
import com.zennetor.android.library.widgets.text.SansTextView;

/**
 * Shown when a screen finds no network or a request fails for want of one. Back returns to that
 * screen, which checks again when it resumes. The other screens that only tell why the app cannot
 * go on show their own message the same way.
 */
public class NoConnectionAct extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SansTextView message = new SansTextView(this, true);
		message.setTextSize(20);
		message.setTextColor(HSNColors.getHsnBlack(this));
		message.setBackgroundColor(HSNColors.getHsnWhite(this));
		message.setGravity(Gravity.CENTER);
		// getMessage is called from onCreate, so an override must not depend on state that is set
		// later.
		message.setText(getMessage());

		setContentView(message);
	}

	protected String getMessage() {
		return "No network connection.\n\nCheck your connection and press back to try again.";
	}
}
