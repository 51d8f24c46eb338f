/*
 * Lets hosted code query the screen's dialog mode, running state and action bar helper.
 */
package com.zennetor.android.library.interfaces;

import com.zennetor.android.library.helpers.api.ActionBarHelper;

/**
 * A screen that may be shown as a dialog.
 */
public interface DialogListener {

	/** True when the activity is shown as a dialog. */
	boolean getIsDialog();

	ActionBarHelper getActionBarHelper();

	boolean getIsActRunning();
}
