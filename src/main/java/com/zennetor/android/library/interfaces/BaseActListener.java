/*
 * Implemented by a hosting screen, so hosted code can report errors and bag changes without
 * knowing the screen's class.
 */
package com.zennetor.android.library.interfaces;

/**
 * What a screen offers the fragments and helpers it hosts: error dialogs, the no-connection
 * screen and the bag badge.
 */
public interface BaseActListener {

	void showDataErrorDialog(String description);

	/**
	 * The callback receives the user's cancel or try-again choice.
	 */
	void showDataErrorDialog(ErrorCallback errorCallback, String description);

	void showDataErrorDialog(ErrorCallback errorCallback, String description, boolean showFeedback);

	void handleNetworkError();

	void updateBagCount(int bagCount);
}
