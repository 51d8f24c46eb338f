/*
 * Two constants, one for each device class, with no fields.
 */
package com.zennetor.android.library.enumerator;

/**
 * Caller id the app sends to the API.
 */
public enum NetworkCaller {
	PHONE_APP,
	TABLET_APP
}
