/*
 * Two exits for an error dialog: give up with onCancel or retry with onTryAgain.
 */
package com.zennetor.android.library.interfaces;

/**
 * The user's answer to an error dialog.
 */
public interface ErrorCallback {

	void onCancel();

	void onTryAgain();
}
