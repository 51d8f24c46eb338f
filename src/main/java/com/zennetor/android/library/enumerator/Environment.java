/*
 * A single constant, so only one environment can ever be chosen.
 */
package com.zennetor.android.library.enumerator;

/**
 * The API environment the app talks to.
 */
public enum Environment {
	Production
}
