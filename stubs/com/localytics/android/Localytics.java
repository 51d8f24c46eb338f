// Stand-in for the Localytics SDK (com.localytics.android): analytics, profile and push calls are
// taken and dropped (no network); tagged events reach the analytics listener; the inbox is empty.
package com.localytics.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Localytics {

    private static AnalyticsListener sAnalyticsListener;

    private Localytics() {
    }

    public static void autoIntegrate(Application application) {
    }

    public static void integrate(Context context) {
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

    public static void tagEvent(String name, Map<String, String> attributes, long customerValueIncrease) {
        AnalyticsListener listener = sAnalyticsListener;
        if (listener != null) {
            listener.localyticsDidTagEvent(name, attributes, customerValueIncrease);
        }
    }

    public static void tagCustomerLoggedOut(Map<String, Object> attributes) {
        tagEvent("Localytics Logged Out");
    }

    public static List<InboxCampaign> getInboxCampaigns() {
        return new ArrayList<>();
    }

    public static int getInboxCampaignsUnreadCount() {
        return 0;
    }

    public static void refreshInboxCampaigns(final InboxRefreshListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.localyticsRefreshedInboxCampaigns(getInboxCampaigns());
            }
        });
    }
}
