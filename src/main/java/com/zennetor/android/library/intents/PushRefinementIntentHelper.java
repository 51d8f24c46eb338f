/*
 * Wraps an Intent through the parent refinement helper and defines extra keys for a push message's
 * sent date and message id.
 */
package com.zennetor.android.library.intents;

import android.content.Intent;

public class PushRefinementIntentHelper extends RefinementIntentHelper {
	private static final String PUSHREFINEMENT_INTENT_CONSTANT_SENT_DATE = "PUSHREFINEMENT::IC::SENT_DATE";
	private static final String PUSHREFINEMENT_INTENT_CONSTANT_MESSAGE_ID = "PUSHREFINEMENT::IC::MESSAGE_ID";

	public PushRefinementIntentHelper(Intent intent) {
		super(intent);
	}
}
