/*
 * Runs every link in a table through DeepLinker and checks the activity each one starts and the
 * value its Intent carries. The expected URLs are built from the API base URL stored in
 * preferences. Localytics event names are also collected, for the inbox link. The last test sends
 * a product link with a slug through DeepLinkHelper.processDeeplink.
 */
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
import com.zennetor.android.library.activities.shared.ContentPageActivity;
import com.zennetor.android.library.activities.shared.HomePageActivity;
import com.zennetor.android.library.activities.shared.InboxActivity;
import com.zennetor.android.library.activities.shared.PageLayoutOrGridActivity;
import com.zennetor.android.library.activities.shared.productgrid.ProductGridListActivity;
import com.zennetor.android.library.activities.tablet.TabletProductDetailAct;
import com.zennetor.android.library.activities.tablet.TabletWatchViewActNew;
import com.zennetor.android.library.enumerator.DeeplinkLocation;
import com.zennetor.android.library.helpers.DeepLinkHelper;
import com.zennetor.android.library.helpers.prefs.HSNPrefsUrl;
import com.zennetor.android.library.intents.BaseIntentHelper;
import com.zennetor.android.library.intents.PageLayoutIntentHelper;
import com.zennetor.android.library.intents.WebViewIntentHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkerTest {

    /**
     * Stored as the API URL preference, so every expected URL in LINKS starts with it.
     */
    private static final String API = "http://api.test";

    /** Link, the screen it starts (null: none), and what the Intent carries. */
    private static final Object[][] LINKS = {
            {"hsnapp://product/123", TabletProductDetailAct.class, "url", API + "/products/slug/123"},
            {"hsnapp://products/a/456", TabletProductDetailAct.class, "url", API + "/products/slug/456"},
            {"hsnapp://watch/hsnlive", TabletWatchViewActNew.class, "network", "1"},
            {"hsnapp://watch/hsn2live", TabletWatchViewActNew.class, "network", "4"},
            {"hsnapp://myaccount/orderstatus", TabletProductDetailAct.class, "url", API + "/account/order-status"},
            {"hsnapp://myaccount/order-detail/789", TabletProductDetailAct.class, "url", API + "/account/order-status/789"},
            {"hsnapp://myaccount/orderdetail", null, null, null},
            {"hsnapp://myaccount/favorites", TabletProductDetailAct.class, "url", API + "/account/favorites"},
            {"hsnapp://myaccount/Addresses", TabletProductDetailAct.class, "url", API + "/myaccount/Addresses/"},
            {"hsnapp://content/ID42", ContentPageActivity.class, "refinement", "ID42"},
            {"hsnapp://shop/JW?sort=pricelow&promoid=P1", PageLayoutOrGridActivity.class, "shop", "JW PriceLowToHigh P1"},
            {"hsnapp://shop/JW?view=all", ProductGridListActivity.class, "shop", "JW Featured null"},
            {"hsnapp://checkout/bag", TabletProductDetailAct.class, "url", API + "/checkout/bag"},
            {"hsnapp://login", TabletProductDetailAct.class, "url", API + "/signin"},
            {"hsnapp://todays-special", TabletProductDetailAct.class, "link", "SpecialProductView " + API + "/todays-special"},
            {"hsnapp://pushsettings", null, "action", "android.settings.APPLICATION_DETAILS_SETTINGS"},
            {"hsnapp://inbox", InboxActivity.class, "event", "Inbox Viewed"},
            {"hsnapp://home", HomePageActivity.class, "home", "home"},
            {"hsnapp://somewhere/else", HomePageActivity.class, "home", "home"},
            {"HSNAPP://product/123", null, null, null},
            {"product/123", null, null, null},
    };

    @Test
    public void eachLinkReachesItsActionAndTheIntentItHandsToLinkHlpr() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(HSNPrefsUrl.PREF_API_URL, API).commit();
        // Notifications are reported as off. The pushsettings row expects the application details
        // settings action in that state.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        final List<String> events = new ArrayList<>();
        // Only the tagged event names are recorded; the "event" row compares them joined by commas
        // with "Inbox Viewed".
        Localytics.setAnalyticsListener(new AnalyticsListener() {
            @Override public void localyticsDidTagEvent(String event, Map<String, String> attributes, long value) { events.add(event); }
            @Override public void localyticsSessionWillOpen(boolean firstEver, boolean firstSession, boolean upgrade) { }
            @Override public void localyticsSessionDidOpen(boolean firstEver, boolean firstSession, boolean upgrade) { }
            @Override public void localyticsSessionWillClose() { }
        });

        for (Object[] link : LINKS) {
            // Cleared for each link, so an event compares only against the tags raised by that
            // link.
            events.clear();
            new DeepLinker().execute(app, (String) link[0], "", false, DeeplinkLocation.InboxMessage);
            // Robolectric's getNextStartedActivity removes the Intent it returns, so each pass
            // sees only the activity its own link started, or null.
            Intent intent = shadowOf(app).getNextStartedActivity();

            // For rows with a null third column, the assertion checks only that nothing started.
            if (link[2] == null) {
                assertNull((String) link[0], intent);
                continue;
            }
            // Intents without a component, such as the settings action, compare as null with the
            // row's null class.
            assertEquals((String) link[0], link[1] == null ? null : ((Class<?>) link[1]).getName(),
                    intent.getComponent() == null ? null : intent.getComponent().getClassName());
            // Made once because the refinement, shop and default cases all read it.
            PageLayoutIntentHelper refinement = new PageLayoutIntentHelper(intent);
            String carried;
            switch ((String) link[2]) {
                case "url": carried = new WebViewIntentHelper(intent).getUrl(); break;
                case "network": carried = intent.getStringExtra("VIDEO::IC::NETWORK"); break;
                case "refinement": carried = refinement.getRefinement(); break;
                // For shop/JW?sort=pricelow&promoid=P1 this reads "JW PriceLowToHigh P1". With
                // view=all and no sort or promo it reads "JW Featured null".
                case "shop": carried = refinement.getRefinement() + " " + refinement.getProductGridSortType().name() + " " + refinement.getPromoID(); break;
                case "link": carried = new BaseIntentHelper(intent).getLinkType() + " " + new WebViewIntentHelper(intent).getUrl(); break;
                case "action": carried = intent.getAction(); break;
                case "event": carried = String.join(",", events); break;
                // The "home" rows fall here. The expected "home" needs the refinement "home" and
                // the CLEAR_TOP flag, otherwise the suffix makes the comparison fail.
                default: carried = refinement.getRefinement() + ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 ? "" : " without CLEAR_TOP");
            }
            // The link is the assertion message, so a failure names the row.
            assertEquals((String) link[0], link[3], carried);
        }
    }

    @Test
    public void aProductLinkWithASlugOpensThePageOfItsSlugAndId() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(HSNPrefsUrl.PREF_API_URL, API).commit();
        // A slug between "product" and the id is kept in the URL: gold-ring/123 opens
        // /products/gold-ring/123, whereas product/123 in the table gets the slug "slug".
        DeepLinkHelper.processDeeplink(app, "hsnapp://product/gold-ring/123");
        assertEquals(API + "/products/gold-ring/123", new WebViewIntentHelper(shadowOf(app).getNextStartedActivity()).getUrl());
    }
}
