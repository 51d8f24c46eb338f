/*
 * A failed fetch logs the error and leaves the defaults and the loaded flag as they were, so the
 * next init() tries again.
 */
package com.zennetor.android.library.helpers.settings;

import com.zennetor.android.library.exceptions.DataException;
import com.zennetor.android.library.exceptions.PathUrlException;
import com.zennetor.android.library.helpers.log.HSNLog;
import com.zennetor.android.library.helpers.prefs.HSNPrefsUrl;
import com.zennetor.android.library.persistance.JsonParser;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The app's settings, fetched from the API on a background thread. init() starts a fetch unless
 * the settings are loaded or a fetch is running; waitForSettings() blocks until that fetch ends or
 * the time-out passes. Until they load, getAppSettings() holds the defaults.
 */
public class HSNSettings {

	private static final String LOG_TAG = "HSNSettings";
	private static final String SETTINGS_URL_FORMAT = "%s/api/settings";
	private static final long WAIT_FOR_SETTINGS_MS = 5000;

	private static AppSettings _appSettings = new AppSettings();
	private static volatile boolean _isSettingsLoaded = false;
	/**
	 * Starts with a count of zero, so waitForSettings returns at once before any fetch has begun.
	 */
	private static CountDownLatch _loading = new CountDownLatch(0);

	public static synchronized void init() {
		// A latch still above zero means a fetch thread is running, so a second call does not
		// start another one.
		if (_isSettingsLoaded || _loading.getCount() > 0) {
			return;
		}

		final CountDownLatch loading = new CountDownLatch(1);
		// The new latch is published before the thread starts, so a waitForSettings call after
		// init() waits on this fetch.
		_loading = loading;
		// The URL is read now, so a change of the API address during the fetch applies only to the
		// next reload().
		final String url = String.format(SETTINGS_URL_FORMAT, HSNPrefsUrl.getHSNApiUrl());

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					_appSettings = JsonParser.forClass(AppSettings.class).parseJSON(new AppSettings(), url);
					// Set only after the parse succeeded, so a failure leaves the flag false.
					_isSettingsLoaded = true;
				} catch (PathUrlException e) {
					HSNLog.logErrorMessage2(LOG_TAG, e);
				} catch (DataException e) {
					HSNLog.logErrorMessage2(LOG_TAG, e);
				} finally {
					// In finally, so the latch opens after success, after a caught failure and
					// after an unchecked exception alike.
					loading.countDown();
				}
			}
		}, LOG_TAG).start();
	}

	/**
	 * Fetches the settings again, as after a change of the API address.
	 */
	public static synchronized void reload() {
		// Clearing the flag lets init() pass its first check; if a fetch is still running, init()
		// returns and no second fetch starts.
		_isSettingsLoaded = false;
		init();
	}

	/**
	 * Blocks until the running fetch ends, at most WAIT_FOR_SETTINGS_MS.
	 */
	public static void waitForSettings() {
		try {
			// The result of await is ignored: after a time-out the caller goes on with whatever
			// getAppSettings() holds.
			_loading.await(WAIT_FOR_SETTINGS_MS, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			// Restores the interrupt flag so the calling thread can still see the interruption.
			Thread.currentThread().interrupt();
		}
	}

	public static boolean getIsSettingsLoaded() {
		return _isSettingsLoaded;
	}

	public static AppSettings getAppSettings() {
		return _appSettings;
	}

	public static void onPause() {
		// A fetch that failed is started again by the next init(), so nothing is held here.
	}
}
