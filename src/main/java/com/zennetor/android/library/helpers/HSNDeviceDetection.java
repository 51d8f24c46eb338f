/*
 * Classifies the device as Phone or Tablet from its smallest screen width. init must run after
 * HSNBase holds the app; until it runs, Phone is returned.
 */
package com.zennetor.android.library.helpers;

import com.zennetor.android.library.enumerator.DeviceType;
import com.zennetor.android.library.helpers.base.HSNBase;

/**
 * The device's form factor, from its screen: 600dp or more on the shorter side is a tablet.
 */
public class HSNDeviceDetection {

	private static final int TABLET_SMALLEST_WIDTH_DP = 600;

	private static DeviceType _deviceType = DeviceType.Phone;

	public static void init() {
		int smallestWidthDp = HSNBase.getApp().getResources().getConfiguration().smallestScreenWidthDp;
		// smallestScreenWidthDp does not change with orientation, so a rotated phone stays a
		// phone.
		_deviceType = smallestWidthDp >= TABLET_SMALLEST_WIDTH_DP ? DeviceType.Tablet : DeviceType.Phone;
	}

	public static DeviceType getDeviceType() {
		return _deviceType;
	}
}
