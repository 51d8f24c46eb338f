package com.zennetor.android.library;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;

import com.zennetor.android.library.helpers.base.HSNBase;
import com.zennetor.android.library.helpers.prefs.HSNPrefsUrl;
import com.zennetor.android.library.helpers.settings.HSNSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;

import server.StubApiServer;

@RunWith(RobolectricTestRunner.class)
public class HSNShopTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubApiServer server;

    @Before
    public void setUp() throws Exception {
        server = StubApiServer.start();
        // The sandbox keeps static state between tests: start each one with no settings loaded.
        setStatic("_isSettingsLoaded", false);
        setStatic("_loading", new CountDownLatch(0));
        HSNShop.clearReviewPromptAtStart();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void setStatic(String name, Object value) throws Exception {
        Field field = HSNSettings.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private void setApiUrl(String url) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(HSNPrefsUrl.PREF_API_URL, url).commit();
    }

    @Test
    public void initRunsToItsEndWithTheSettingsFromTheStubServer() {
        setApiUrl(server.getBaseUrl());

        HSNShop.init(app);
        HSNSettings.waitForSettings();

        assertTrue(HSNShop.getReviewPromptAtStart());
        assertTrue(HSNSettings.getIsSettingsLoaded());
        assertTrue(HSNSettings.getAppSettings().getAndroidReviewPrompt().contains("8.125.1"));
    }

    @Test
    public void settingsAreNotLoadedWhenTheServerIsDownOrSilent() throws Exception {
        HSNBase.init(app);
        String url = server.getBaseUrl();
        server.stop();
        setApiUrl(url);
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

        assertTrue("waited " + waited + " ms", waited >= 4500);
        assertFalse(HSNSettings.getIsSettingsLoaded());
        server = StubApiServer.start();
    }
}
