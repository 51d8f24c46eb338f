/*
 * Static builder and reader for the live video intent's single network extra; unlike the other
 * helpers, it keeps no Intent of its own.
 */
package com.zennetor.android.library.intents;

import android.content.Intent;

/**
 * Extras of the live video screen.
 */
public class VideoIntentHelper {
	private static final String VIDEO_INTENT_CONSTANT_NETWORK = "VIDEO::IC::NETWORK";

	/**
	 * Intent for the live stream of a network: "1" for HSN, "4" for HSN2.
	 */
	public static Intent getLiveVideoIntent(String network) {
		// No component or action is set here, so the caller must target the intent before starting
		// it.
		Intent intent = new Intent();
		intent.putExtra(VIDEO_INTENT_CONSTANT_NETWORK, network);
		return intent;
	}

	/**
	 * The network of a live video intent, or null when none was set.
	 */
	public static String getNetwork(Intent intent) {
		return intent.getStringExtra(VIDEO_INTENT_CONSTANT_NETWORK);
	}
}
