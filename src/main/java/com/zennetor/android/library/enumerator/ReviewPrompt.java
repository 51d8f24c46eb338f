/*
 * Lists the four states the app review prompt can be in; the values carry no behaviour.
 */
package com.zennetor.android.library.enumerator;

/**
 * State of the app review prompt. Prompt is the stored default.
 */
public enum ReviewPrompt {
	Prompt,
	Later,
	Rated,
	Dismissed
}
