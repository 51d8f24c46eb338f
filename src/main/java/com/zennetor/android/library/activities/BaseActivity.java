/*
 * Only answers getIsDialog with false; everything else comes from BaseActDialog.
 */
package com.zennetor.android.library.activities;

/**
 * Base of the screens shown as full activities: BaseActDialog with its action bar, drawer and
 * badges.
 */
public abstract class BaseActivity extends BaseActDialog {

	@Override
	public boolean getIsDialog() {
		return false;
	}
}
