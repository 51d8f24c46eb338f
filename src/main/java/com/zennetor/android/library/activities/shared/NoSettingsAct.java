package com.zennetor.android.library.activities.shared;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;

import com.zennetor.android.library.helpers.HSNColors;
import com.zennetor.android.library.widgets.text.SansTextView;

/**
 * Shown when a link is opened but the app's settings could not be loaded from the server.
 */
public class NoSettingsAct extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SansTextView message = new SansTextView(this, true);
		message.setTextSize(20);
		message.setTextColor(HSNColors.getHsnBlack(this));
		message.setBackgroundColor(HSNColors.getHsnWhite(this));
		message.setGravity(Gravity.CENTER);
		message.setText("The app's settings could not be loaded.\n\nPlease try again later.");

		setContentView(message);
	}
}
