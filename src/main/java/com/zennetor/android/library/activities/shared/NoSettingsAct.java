/*
 * Reuses the no-connection screen and only replaces its text with the settings failure message.
 */
package com.zennetor.android.library.activities.shared;

/**
 * Shown when a link is opened but the app's settings could not be loaded from the server.
 */
public class NoSettingsAct extends NoConnectionAct {

	@Override
	protected String getMessage() {
		return "The app's settings could not be loaded.\n\nPlease try again later.";
	}
}
