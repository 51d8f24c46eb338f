/*
 * Converts design sizes in mdpi units to pixels: by density alone for fixed sizes, or by density
 * times a screen-size multiplier for sizes that scale with the screen. The multipliers divide the
 * device's smallest width in dp by a design width, 600 dp for tablets and 320 dp otherwise.
 */
package com.zennetor.android.library.helpers.screen;

import android.content.res.Resources;

import com.zennetor.android.library.enumerator.DeviceType;
import com.zennetor.android.library.enumerator.ScreenSize;
import com.zennetor.android.library.helpers.HSNDeviceDetection;
import com.zennetor.android.library.helpers.base.HSNBase;
import com.zennetor.android.library.models.Dimen;

/**
 * Sizes given in mdpi units, turned into pixels by the screen's density and, for the layouts
 * that grow with the screen, by a multiplier of the screen's width against a design width.
 */
public class HSNResHlpr {

	private static final float PHONE_BASE_WIDTH_DP = 320f;
	private static final float TABLET_BASE_WIDTH_DP = 600f;

	private static Resources getResources() {
		return HSNBase.getApp().getResources();
	}

	public static int getPixelFromDips(float dips) {
		// Rounds to the nearest pixel: 10 dips at density 1.5 is 15 px, and 7 dips at 1.5 is 10.5,
		// rounded to 11.
		return Math.round(dips * getResources().getDisplayMetrics().density);
	}

	public static int getDensityOnlyLayoutDimenInt(int mdpiValue) {
		return getPixelFromDips(mdpiValue);
	}

	public static int getScreenSizeLayoutDimenInt(int mdpiValue, float screenSizeMultiplier) {
		// The multiplier is applied before the density and the value is rounded only once: 100
		// mdpi with multiplier 1.2 at density 2.0 gives round(240) = 240 px.
		return getPixelFromDips(mdpiValue * screenSizeMultiplier);
	}

	public static Dimen getScreenSizeImageLayoutDimen(Dimen mdpiDimen, float screenSizeMultiplier) {
		// Width and height are rounded separately, so the aspect ratio can shift by up to a pixel.
		return new Dimen(getScreenSizeLayoutDimenInt(mdpiDimen.getWidth(), screenSizeMultiplier),
				getScreenSizeLayoutDimenInt(mdpiDimen.getHeight(), screenSizeMultiplier));
	}

	/**
	 * The screen's shorter side against the width the app's layouts were designed for.
	 */
	public static float getAppScreenSizeMultipler2() {
		float designWidth = HSNDeviceDetection.getDeviceType() == DeviceType.Tablet ? TABLET_BASE_WIDTH_DP : PHONE_BASE_WIDTH_DP;
		// smallestScreenWidthDp does not change with orientation; a 360 dp phone gives 360 / 320 =
		// 1.125, and an 800 dp tablet gives 800 / 600 ≈ 1.33.
		return getResources().getConfiguration().smallestScreenWidthDp / designWidth;
	}

	public static float getDesignScreenSizeMultipler2(ScreenSize designSize) {
		// Every design size, unknown ones included, uses the phone width, whatever the device
		// type.
		switch (designSize) {
			case PHONE_BASE:
			default:
				return getResources().getConfiguration().smallestScreenWidthDp / PHONE_BASE_WIDTH_DP;
		}
	}
}
