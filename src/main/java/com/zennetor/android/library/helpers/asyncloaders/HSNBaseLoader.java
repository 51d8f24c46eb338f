/*
 * Holds the error of the most recent load for the subclasses' loadInBackground. A subclass clears
 * it on success, or records a PathUrlException or DataException on failure, and each recorded
 * error is logged. The host then checks getHasException and can call showDataError.
 */
package com.zennetor.android.library.helpers.asyncloaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.widget.Toast;

import com.zennetor.android.library.exceptions.DataException;
import com.zennetor.android.library.exceptions.PathUrlException;
import com.zennetor.android.library.helpers.log.HSNLog;

/**
 * Base of the app's loaders: records the error of the last load, so that the listener can tell a
 * network failure from an answer that could not be read.
 */
public abstract class HSNBaseLoader<T> extends AsyncTaskLoader<T> {

	private static final String LOG_TAG = "HSNBaseLoader";
	private static final String DATA_ERROR_MESSAGE = "Sorry, this page could not be shown.";

	/**
	 * A single slot: a later failure replaces an earlier one, and the error stays until a
	 * successful load clears it.
	 */
	private Exception _exception = null;

	public HSNBaseLoader(Context context) {
		super(context);
	}

	public void clearException() {
		_exception = null;
	}

	public void setPathUrlException(PathUrlException ex) {
		HSNLog.logErrorMessage2(LOG_TAG, ex);
		_exception = ex;
	}

	public void setDataException(DataException ex) {
		HSNLog.logErrorMessage2(LOG_TAG, ex);
		_exception = ex;
	}

	public boolean getHasException() {
		return _exception != null;
	}

	/**
	 * Shows the error when the answer could not be read, and says so; a network failure is left
	 * to the caller.
	 */
	public boolean showDataError() {
		// instanceof is false both for null and for a PathUrlException, so only data errors show
		// the toast.
		if (_exception instanceof DataException) {
			// Toast needs a thread with a Looper, so call this from the UI thread, not from
			// loadInBackground.
			Toast.makeText(getContext(), DATA_ERROR_MESSAGE, Toast.LENGTH_LONG).show();
			return true;
		}
		return false;
	}
}
