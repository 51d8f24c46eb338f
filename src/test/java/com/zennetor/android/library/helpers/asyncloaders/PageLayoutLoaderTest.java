/*
 * Runs PageLayoutLoader against the stub API server from AppTest. It checks the URL built from a
 * taxonomy and the preview preferences, the layout JSON that is delivered, and how a server that
 * is down is reported. load registers a completion listener that stores what arrives in two shared
 * fields and waits for delivery, so each test reads the result and the loader's error flags only
 * afterwards.
 */
package com.zennetor.android.library.helpers.asyncloaders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.Loader;

import com.zennetor.android.library.helpers.prefs.HSNPrefsPreview;
import com.zennetor.android.library.models.pagelayout.PageLayout;
import com.zennetor.android.tablet.AppTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubApiServer;

@RunWith(RobolectricTestRunner.class)
public class PageLayoutLoaderTest extends AppTest {

    /**
     * Kept apart from result because a failed load delivers null, and waiting on result alone
     * would never end.
     */
    private boolean delivered;
    private JSONObject result;

    private void load(PageLayoutLoader loader) throws Exception {
        loader.registerListener(109, new Loader.OnLoadCompleteListener<JSONObject>() {
            @Override
            public void onLoadComplete(Loader<JSONObject> l, JSONObject data) {
                delivered = true;
                result = data;
            }
        });
        waitFor(() -> delivered);
    }

    @Test
    public void getsTheStubsLayoutForATaxonomyWithThePreviewAndABParameters() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // commit rather than apply, so both preview values are stored before the loader reads them
        // in its constructor.
        prefs.edit().putString(HSNPrefsPreview.PREF_PREVIEW_DATE, "12/24/2026 08:00")
                .putString(HSNPrefsPreview.PREF_PREVIEW_AB_CODE, "B&2").commit();

        PageLayoutLoader loader = new PageLayoutLoader(app, "JW0010");
        // The preview values are form-encoded: "/" becomes %2F, the space becomes +, ":" becomes
        // %3A, and "&" in "B&2" becomes %26, so the code cannot split the query.
        assertEquals(server.getBaseUrl() + "/api/page-layout/JW0010?preview_dt=12%2F24%2F2026+08%3A00&ab_cd=B%262",
                loader._url);
        load(loader);

        assertFalse(loader.getHasException());
        PageLayout layout = PageLayout.parseJSON(result);
        assertEquals("Rings", layout.getLayout().getTaxonomyName());
        // The stub's layout for JW0010 is expected to hold three products under the taxonomy
        // Rings, with Jewelry first in its category chain.
        assertEquals(3, layout.getProductCount());
        assertEquals("Jewelry", layout.getCategoryChain().get(0).getName());
    }

    @Test
    public void aServerThatIsDownIsANetworkError() throws Exception {
        // With the server stopped, the request cannot connect, so the listener receives null.
        server.stop();

        PageLayoutLoader loader = new PageLayoutLoader(app);
        load(loader);

        assertNull(result);
        assertTrue(loader.getHasException());
        // A failed connection counts as an exception but not as a data error, which keeps the two
        // error paths apart.
        assertFalse(loader.showDataError());
        // The shared server field gets a running stub again.
        server = StubApiServer.start();
    }
}
