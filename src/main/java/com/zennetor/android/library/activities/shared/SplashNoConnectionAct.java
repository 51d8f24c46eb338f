/*
 * Same screen as NoConnectionAct, with a message that asks for a restart instead of going back.
 */
package com.zennetor.android.library.activities.shared;

/**
 * Shown in place of the app when it starts, or opens a link, without a network connection.
 */
public class SplashNoConnectionAct extends NoConnectionAct {

	@Override
	protected String getMessage() {
		return "No network connection.\n\nCheck your connection and start the app again.";
	}
}
