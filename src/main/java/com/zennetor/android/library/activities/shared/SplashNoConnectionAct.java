package com.zennetor.android.library.activities.shared;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;

import com.zennetor.android.library.helpers.HSNColors;
import com.zennetor.android.library.widgets.text.SansTextView;

/**
 * Shown in place of the app when it starts, or opens a link, without a network connection.
 */
public class SplashNoConnectionAct extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SansTextView message = new SansTextView(this, true);
		message.setTextSize(20);
		message.setTextColor(HSNColors.getHsnBlack(this));
		message.setBackgroundColor(HSNColors.getHsnWhite(this));
		message.setGravity(Gravity.CENTER);
		message.setText("No network connection.\n\nCheck your connection and start the app again.");

		setContentView(message);
	}
}
