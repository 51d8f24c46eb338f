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
		Intent intent = new Intent();
		intent.putExtra(VIDEO_INTENT_CONSTANT_NETWORK, network);
		return intent;
	}
}
