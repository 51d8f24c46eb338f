/*
 * Checks the shop's start-up and the loading of settings from the stub API server. It also checks
 * that loading gives up when the server is stopped, or when it accepts the connection but never
 * answers. Each test starts from settings reset by noSettingsYet. The API URL preference decides
 * where the settings request goes, so setApiUrl can point it at a silent socket.
 */
package com.zennetor.android.library;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.zennetor.android.library.helpers.prefs.HSNPrefsUrl;
import com.zennetor.android.library.helpers.settings.HSNSettings;
import com.zennetor.android.tablet.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;

import server.StubApiServer;

@RunWith(RobolectricTestRunner.class)
public class HSNShopTest extends AppTest {

    @Before
    public void noSettingsYet() throws Exception {
        // Waiting first lets any load already running finish before the reset; only then are the
        // settings and the review-prompt flag cleared.
        HSNSettings.waitForSettings();
        resetSettings();
        HSNShop.clearReviewPromptAtStart();
    }

    private void setApiUrl(String url) {
        // commit writes synchronously, so the next HSNSettings.init already sees the new URL.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(HSNPrefsUrl.PREF_API_URL, url).commit();
    }

    @Test
    public void initRunsToItsEndWithTheSettingsFromTheStubServer() {
        HSNShop.init(app);
        HSNSettings.waitForSettings();

        assertTrue(HSNShop.getReviewPromptAtStart());
        assertTrue(HSNSettings.getIsSettingsLoaded());
        // The version string comes from the stub server's settings answer, which shows that the
        // settings really came from it.
        assertTrue(HSNSettings.getAppSettings().getAndroidReviewPrompt().contains("8.125.1"));
    }

    @Test
    public void settingsAreNotLoadedWhenTheServerIsDownOrSilent() throws Exception {
        server.stop();
        HSNSettings.init();
        HSNSettings.waitForSettings();
        assertFalse(HSNSettings.getIsSettingsLoaded());

        // A server that takes the connection and never answers: the wait ends at its time-out.
        ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        setApiUrl("http://127.0.0.1:" + silent.getLocalPort());
        HSNSettings.init();
        long start = System.currentTimeMillis();
        HSNSettings.waitForSettings();
        long waited = System.currentTimeMillis() - start;
        silent.close();

        // A wait of at least 4500 ms shows that the wait ended on a time-out, not on a quick
        // connection error.
        assertTrue("waited " + waited + " ms", waited >= 4500);
        assertFalse(HSNSettings.getIsSettingsLoaded());
        // The stub server was stopped at the start of this test, so a new one is started and
        // stored in the shared field for later tests.
        server = StubApiServer.start();
    }
}
