/*
 * Two plain constants with no fields; only their names carry meaning.
 */
package com.zennetor.android.library.enumerator;

/**
 * Where a deep link was opened from.
 */
public enum DeeplinkLocation {
	SplashScreen,
	InboxMessage
}
