/*
 * Two plain constants with no fields; only their names carry meaning.
 */
package com.zennetor.android.library.enumerator;

/**
 * Device class of the build. The names go into the "HSN-Device-Type" header as "Android" + name().
 */
public enum DeviceType {
	Phone,
	Tablet
}
