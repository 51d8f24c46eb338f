package com.zennetor.android.library.activities;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import com.zennetor.android.library.helpers.prefs.HSNPrefsUrl;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import server.StubApiServer;

/**
 * Base of the screen tests: the app (TestShopApp) talks to the stub server.
 */
public abstract class ScreenTest {

	protected StubApiServer server;

	@Before
	public void startServer() throws Exception {
		server = StubApiServer.start();
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString(HSNPrefsUrl.PREF_API_URL, server.getBaseUrl()).commit();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper, where the answers arrive, until the condition holds. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}
}
