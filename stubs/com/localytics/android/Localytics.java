// Stand-in for the Localytics SDK (com.localytics.android): analytics, profile and push calls are
// taken and dropped; tagged events reach the analytics listener; the inbox campaigns are read from
// the app's API (the stub API server), and their read flags are kept on the device.
package com.localytics.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.zennetor.android.library.helpers.prefs.HSNPrefsUrl;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class Localytics {

    private static final String INBOX_PATH = "/api/inbox-campaigns";
    private static final String READ_PREFS = "localytics_inbox_read";

    private static AnalyticsListener sAnalyticsListener;
    private static Context sContext;
    // The campaigns of the last refresh.
    private static List<InboxCampaign> sInboxCampaigns = new ArrayList<>();

    private Localytics() {
    }

    public static void autoIntegrate(Application application) {
        sContext = application;
    }

    public static void integrate(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void onNewIntent(Activity activity, Intent intent) {
    }

    public static void registerPush() {
    }

    public static void setNotificationsDisabled(boolean disabled) {
    }

    public static void triggerInAppMessagesForSessionStart() {
    }

    public static void setCustomerId(String id) {
    }

    public static void setCustomerFirstName(String name) {
    }

    public static void setCustomerEmail(String email) {
    }

    public static void setCustomDimension(int dimension, String value) {
    }

    public static void setProfileAttribute(String name, String value) {
    }

    public static void incrementProfileAttribute(String name, long value) {
    }

    public static void setAnalyticsListener(AnalyticsListener listener) {
        sAnalyticsListener = listener;
    }

    public static void tagEvent(String name) {
        tagEvent(name, null, 0);
    }

    public static void tagEvent(String name, Map<String, String> attributes) {
        tagEvent(name, attributes, 0);
    }

    /**
     * Here a tagged event only reaches the listener, whereas the SDK also records it and uploads
     * it.
     */
    public static void tagEvent(String name, Map<String, String> attributes, long customerValueIncrease) {
        AnalyticsListener listener = sAnalyticsListener;
        if (listener != null) {
            listener.localyticsDidTagEvent(name, attributes, customerValueIncrease);
        }
    }

    public static void tagCustomerLoggedOut(Map<String, Object> attributes) {
        tagEvent("Localytics Logged Out");
    }

    /** The campaigns of the last refresh; no network. */
    public static List<InboxCampaign> getInboxCampaigns() {
        synchronized (Localytics.class) {
            return new ArrayList<>(sInboxCampaigns);
        }
    }

    /** Reads the campaigns from the API, so it is not to be called on the main thread. */
    public static int getInboxCampaignsUnreadCount() {
        int unread = 0;
        for (InboxCampaign campaign : loadInboxCampaigns()) {
            if (!campaign.isRead()) {
                unread++;
            }
        }
        return unread;
    }

    public static void refreshInboxCampaigns(final InboxRefreshListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<InboxCampaign> campaigns = loadInboxCampaigns();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.localyticsRefreshedInboxCampaigns(campaigns);
                    }
                });
            }
        }).start();
    }

    static void setInboxCampaignRead(long campaignId, boolean read) {
        if (sContext != null) {
            sContext.getSharedPreferences(READ_PREFS, Context.MODE_PRIVATE).edit().putBoolean(String.valueOf(campaignId), read).apply();
        }
    }

    // GET <api>/api/inbox-campaigns; a failed read leaves the campaigns of the last refresh.
    private static List<InboxCampaign> loadInboxCampaigns() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(HSNPrefsUrl.getHSNApiUrl() + INBOX_PATH).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            connection.disconnect();

            SharedPreferences readFlags = sContext.getSharedPreferences(READ_PREFS, Context.MODE_PRIVATE);
            JSONArray array = new JSONObject(body.toString("UTF-8")).getJSONArray("Campaigns");
            List<InboxCampaign> campaigns = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                Map<String, String> attributes = new HashMap<>();
                JSONObject jsonAttributes = json.optJSONObject("Attributes");
                if (jsonAttributes != null) {
                    for (Iterator<String> keys = jsonAttributes.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        attributes.put(key, jsonAttributes.getString(key));
                    }
                }
                long id = json.getLong("CampaignId");
                campaigns.add(new InboxCampaign(id, json.optString("Name"), json.optString("Title"), json.optString("DeepLinkUrl"),
                        json.optLong("ReceivedDate"), readFlags.getBoolean(String.valueOf(id), false),
                        json.optBoolean("HasCreative"), json.optBoolean("IsPushToInbox"), attributes));
            }
            synchronized (Localytics.class) {
                sInboxCampaigns = campaigns;
            }
        } catch (Exception e) {
            // no answer: the campaigns stay as they were
        }
        return getInboxCampaigns();
    }
}
