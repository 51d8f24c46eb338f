/*
 * PHONE_BASE is the only design size here that layouts can be scaled against.
 */
package com.zennetor.android.library.enumerator;

/**
 * Design screen sizes that layouts are scaled against.
 */
public enum ScreenSize {
	PHONE_BASE
}
