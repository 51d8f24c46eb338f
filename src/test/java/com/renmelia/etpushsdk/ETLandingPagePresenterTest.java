/*
 * Starts the landing-page activity with a URL under the "_x" or "_od" extra and checks the address
 * its web view last loaded. A URL that is not http or https must produce no web view and an
 * explanatory title instead. open builds and fully starts the activity; findWebView then looks for
 * the web view among the laid-out children.
 */
package com.renmelia.etpushsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ETLandingPagePresenterTest {

    /**
     * Robolectric's setup drives the activity through create, start and resume, so the layout
     * exists when findWebView runs.
     */
    private ETLandingPagePresenter open(String key, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ETLandingPagePresenter.class).putExtra(key, url);
        return Robolectric.buildActivity(ETLandingPagePresenter.class, intent).setup().get();
    }

    /**
     * Looks only at the direct children of the first view under the content frame; it returns null
     * when none is a WebView, which the refusal case relies on.
     */
    private static WebView findWebView(ETLandingPagePresenter activity) {
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof WebView) {
                return (WebView) child;
            }
        }
        return null;
    }

    @Test
    public void loadsTheHttpUrlOfTheXOrOdExtraAndRefusesAnyOther() {
        // Both the https and the http form must load unchanged, one from each accepted extra key.
        assertEquals("https://example.com/sale", shadowOf(findWebView(open("_x", "https://example.com/sale"))).getLastLoadedUrl());
        assertEquals("http://example.com/od", shadowOf(findWebView(open("_od", "http://example.com/od"))).getLastLoadedUrl());

        // A javascript: URL has the wrong scheme, so the activity shows no page at all.
        ETLandingPagePresenter activity = open("_x", "javascript:alert(1)");
        assertNull(findWebView(activity));
        assertEquals("No website URL found in payload.", activity.getTitle().toString());
    }
}
