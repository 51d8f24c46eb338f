package com.zennetor.android.library.helpers.asyncloaders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.Loader;

import com.zennetor.android.library.helpers.base.HSNBase;
import com.zennetor.android.library.helpers.prefs.HSNPrefsPreview;
import com.zennetor.android.library.helpers.prefs.HSNPrefsUrl;
import com.zennetor.android.library.models.pagelayout.PageLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubApiServer;

@RunWith(RobolectricTestRunner.class)
public class PageLayoutLoaderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubApiServer server;
    private boolean delivered;
    private JSONObject result;

    @Before
    public void setUp() throws Exception {
        HSNBase.init(app);
        server = StubApiServer.start();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(HSNPrefsUrl.PREF_API_URL, server.getBaseUrl()).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void load(PageLayoutLoader loader) throws InterruptedException {
        loader.registerListener(109, new Loader.OnLoadCompleteListener<JSONObject>() {
            @Override
            public void onLoadComplete(Loader<JSONObject> l, JSONObject data) {
                delivered = true;
                result = data;
            }
        });
        for (int i = 0; i < 500 && !delivered; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(delivered);
    }

    @Test
    public void getsTheStubsLayoutForATaxonomyWithThePreviewAndABParameters() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        prefs.edit().putString(HSNPrefsPreview.PREF_PREVIEW_DATE, "12/24/2026 08:00")
                .putString(HSNPrefsPreview.PREF_PREVIEW_AB_CODE, "B&2").commit();

        PageLayoutLoader loader = new PageLayoutLoader(app, "JW0010");
        assertEquals(server.getBaseUrl() + "/api/page-layout/JW0010?preview_dt=12%2F24%2F2026+08%3A00&ab_cd=B%262",
                loader._url);
        load(loader);

        assertFalse(loader.getHasException());
        PageLayout layout = PageLayout.parseJSON(result);
        assertEquals("Rings", layout.getLayout().getTaxonomyName());
        assertEquals(3, layout.getProductCount());
        assertEquals("Jewelry", layout.getCategoryChain().get(0).getName());
    }

    @Test
    public void aServerThatIsDownIsANetworkError() throws Exception {
        server.stop();

        PageLayoutLoader loader = new PageLayoutLoader(app);
        load(loader);

        assertNull(result);
        assertTrue(loader.getHasException());
        assertFalse(loader.showDataError());
        server = StubApiServer.start();
    }
}
