/*
 * Thin static wrapper over Localytics. init hooks Localytics into the application, and three tag
 * methods send inbox events, two of them with attribute maps.
 */
package com.zennetor.android.library.helpers.localytics;

import android.app.Application;

import com.localytics.android.Localytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Localytics: set up for the whole application, and the inbox events the app tags.
 */
public class HSNLocalytics {

	private static final String EVENT_INBOX_VIEWED = "Inbox Viewed";
	private static final String EVENT_INBOX_MESSAGE_VIEWED = "Inbox Message Viewed";
	private static final String EVENT_PUSH_TO_INBOX_MESSAGE_VIEWED = "Push To Inbox Message Viewed";

	public static void init(Application app) {
		// autoIntegrate takes the Application itself, so init is called with it rather than with
		// an activity.
		Localytics.autoIntegrate(app);
	}

	public static void tagInboxViewed() {
		Localytics.tagEvent(EVENT_INBOX_VIEWED);
	}

	public static void tagPushToInboxMessageViewed(String title) {
		// Each call builds a new map. The attribute keys are the names the event's attributes
		// carry in Localytics.
		Map<String, String> attributes = new HashMap<String, String>();
		attributes.put("Title", title);
		Localytics.tagEvent(EVENT_PUSH_TO_INBOX_MESSAGE_VIEWED, attributes);
	}

	public static void tagInboxMessageViewed(String campaignId, String campaignName) {
		Map<String, String> attributes = new HashMap<String, String>();
		// Both campaign values go in as given, so a null id or name is sent as a null attribute
		// value.
		attributes.put("Campaign Id", campaignId);
		attributes.put("Campaign Name", campaignName);
		Localytics.tagEvent(EVENT_INBOX_MESSAGE_VIEWED, attributes);
	}
}
