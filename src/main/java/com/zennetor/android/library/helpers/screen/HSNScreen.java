package com.zennetor.android.library.helpers.screen;

import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.zennetor.android.library.R;
import com.zennetor.android.library.enumerator.DeviceType;
import com.zennetor.android.library.helpers.HSNDeviceDetection;
import com.zennetor.android.library.helpers.api.ActionBarHelper;
import com.zennetor.android.library.helpers.base.HSNBase;

/**
 * The screen's metrics, read at start and after each configuration change.
 */
public class HSNScreen {

	private static final double TABLET_DIALOG_WINDOW_SIZE = 0.6;
	private static final double PHONE_DIALOG_WINDOW_SIZE = 0.9;

	private static int _displayWidth = 0;
	private static int _displayHeight = 0;
	private static boolean _isLandScape = false;

	public static void init() {
		onConfigurationChanged();
	}

	public static void onConfigurationChanged() {
		DisplayMetrics metrics = HSNBase.getApp().getResources().getDisplayMetrics();
		_displayWidth = metrics.widthPixels;
		_displayHeight = metrics.heightPixels;
		_isLandScape = HSNBase.getApp().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * The usable height leaves out the action bar; a screen shown as a dialog has no helper and
	 * no bar.
	 */
	public static void updateHeightForActionbar(ActionBarHelper helper) {
		onConfigurationChanged();
		if (helper != null) {
			_displayHeight -= helper.getActionBarHeight();
		}
	}

	public static int getUsableDisplayWidth2() {
		return _displayWidth;
	}

	public static int getUsableDisplayHeight2() {
		return _displayHeight;
	}

	public static boolean getIsLandScape() {
		return _isLandScape;
	}

	public static void setIsLandScape(boolean landscape) {
		_isLandScape = landscape;
	}

	/**
	 * The background of a selectable item: a highlight while pressed.
	 */
	public static int getSelectabletItemBackgroundRes() {
		return R.drawable.selectable_item_background;
	}

	/**
	 * The share of the screen's width a dialog window takes.
	 */
	public static double getDialogWindowPrecentSize() {
		return HSNDeviceDetection.getDeviceType() == DeviceType.Tablet ? TABLET_DIALOG_WINDOW_SIZE : PHONE_DIALOG_WINDOW_SIZE;
	}
}
