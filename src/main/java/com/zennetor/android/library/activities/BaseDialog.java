/*
 * Only answers getIsDialog with true; all other behaviour is inherited from BaseActDialog.
 */
package com.zennetor.android.library.activities;

/**
 * Base of the screens shown as dialogs: BaseActDialog without the action bar, whose views are
 * attached as soon as it is created.
 */
public abstract class BaseDialog extends BaseActDialog {

	@Override
	public boolean getIsDialog() {
		return true;
	}
}
