package com.zennetor.android.library.helpers.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.localytics.android.AnalyticsListener;
import com.localytics.android.Localytics;
import com.zennetor.android.library.ScreenTableApp;
import com.zennetor.android.library.enumerator.DeeplinkLocation;
import com.zennetor.android.library.helpers.prefs.HSNPrefsUrl;
import com.zennetor.android.library.intents.BaseIntentHelper;
import com.zennetor.android.library.intents.PageLayoutIntentHelper;
import com.zennetor.android.library.intents.WebViewIntentHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTableApp.class)
public class DeepLinkerTest {

    private static final String API = "http://api.test";

    /** Link, the screen asked of the application's table (null: none), and what the Intent carries. */
    private static final String[][] LINKS = {
            {"hsnapp://product/123", "getPdWebViewAct", "url", API + "/products/slug/123"},
            {"hsnapp://products/a/456", "getPdWebViewAct", "url", API + "/products/slug/456"},
            {"hsnapp://watch/hsnlive", "getTabletWatchAct", "network", "1"},
            {"hsnapp://watch/hsn2live", "getTabletWatchAct", "network", "4"},
            {"hsnapp://myaccount/orderstatus", "getPdWebViewAct", "url", API + "/account/order-status"},
            {"hsnapp://myaccount/order-detail/789", "getPdWebViewAct", "url", API + "/account/order-status/789"},
            {"hsnapp://myaccount/orderdetail", null, null, null},
            {"hsnapp://myaccount/favorites", "getPdWebViewAct", "url", API + "/account/favorites"},
            {"hsnapp://myaccount/Addresses", "getPdWebViewAct", "url", API + "/myaccount/Addresses/"},
            {"hsnapp://content/ID42", "getContentPageActivity", "refinement", "ID42"},
            {"hsnapp://shop/JW?sort=pricelow&promoid=P1", "getPageLayoutOrGridActivity", "shop", "JW PriceLowToHigh P1"},
            {"hsnapp://shop/JW?view=all", "getProdsViewAct", "shop", "JW Featured null"},
            {"hsnapp://checkout/bag", "getPdWebViewAct", "url", API + "/checkout/bag"},
            {"hsnapp://login", "getPdWebViewAct", "url", API + "/signin"},
            {"hsnapp://todays-special", "getPdWebViewAct", "link", "SpecialProductView " + API + "/todays-special"},
            {"hsnapp://pushsettings", null, "action", "android.settings.APPLICATION_DETAILS_SETTINGS"},
            {"hsnapp://inbox", "getMessageInboxActivity", "event", "Inbox Viewed"},
            {"hsnapp://home", "getHomeAct", "home", "home"},
            {"hsnapp://somewhere/else", "getHomeAct", "home", "home"},
            {"HSNAPP://product/123", null, null, null},
            {"product/123", null, null, null},
    };

    @Test
    public void eachLinkReachesItsActionAndTheIntentItHandsToLinkHlpr() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(HSNPrefsUrl.PREF_API_URL, API).commit();
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        final List<String> events = new ArrayList<>();
        Localytics.setAnalyticsListener(new AnalyticsListener() {
            @Override public void localyticsDidTagEvent(String event, Map<String, String> attributes, long value) { events.add(event); }
            @Override public void localyticsSessionWillOpen(boolean firstEver, boolean firstSession, boolean upgrade) { }
            @Override public void localyticsSessionDidOpen(boolean firstEver, boolean firstSession, boolean upgrade) { }
            @Override public void localyticsSessionWillClose() { }
        });

        for (String[] link : LINKS) {
            ScreenTableApp.asked = null;
            events.clear();
            new DeepLinker().execute(app, link[0], "", false, DeeplinkLocation.InboxMessage);
            Intent intent = shadowOf(app).getNextStartedActivity();

            assertEquals(link[0], link[1], ScreenTableApp.asked);
            if (link[2] == null) {
                assertNull(link[0], intent);
                continue;
            }
            PageLayoutIntentHelper refinement = new PageLayoutIntentHelper(intent);
            String carried;
            switch (link[2]) {
                case "url": carried = new WebViewIntentHelper(intent).getUrl(); break;
                case "network": carried = intent.getStringExtra("VIDEO::IC::NETWORK"); break;
                case "refinement": carried = refinement.getRefinement(); break;
                case "shop": carried = refinement.getRefinement() + " " + refinement.getProductGridSortType().name() + " " + refinement.getPromoID(); break;
                case "link": carried = new BaseIntentHelper(intent).getLinkType() + " " + new WebViewIntentHelper(intent).getUrl(); break;
                case "action": carried = intent.getAction(); break;
                case "event": carried = String.join(",", events); break;
                default: carried = refinement.getRefinement() + ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 ? "" : " without CLEAR_TOP");
            }
            assertEquals(link[0], link[3], carried);
        }
    }
}
