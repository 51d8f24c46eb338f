/*
 * Records message-center and in-app message events for analytics. Each public method pushes one
 * "metric" event to the Tag Manager data layer, with a category, an action, a label and a fixed
 * value of "0". It then sends the same action and label to CoreMetrics as a manual link click,
 * joined with "-_-". Callers pass campaign and creative ids, and those ids become part of the
 * label text.
 */
package com.zennetor.android.library.helpers.localytics;

import android.content.Context;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.zennetor.android.library.HSNShop;
import com.zennetor.android.library.helpers.CoreMetricsHlpr;

public class LocalyticsGTMHelper
{

	/**
	 * Push to Data Layer for Google Tag Manager MESSAGE
	 * Event_Category (RE:localytics), Event_Action(message),
	 * Event_Label(inbox),
	 */
	public static void tagInboxOpen(Context context)
	{
		DataLayer dataLayer = TagManager
				.getInstance(context).getDataLayer();
		dataLayer.pushEvent("metric",
				DataLayer.mapOf("metrics_event_category",
						"RE:localytics",
						"metrics_event_action", "message",
						"metrics_event_label", "inbox",
						"metrics_event_value", "0"));

		// Mirrors the data-layer event with the "RE:" prefix dropped from the category.
		String cm_re = "localytics-_-message-_-inbox";

		handleCoreMetricsManualLinkClick(context, "MessageCenter", "message", cm_re);
	}

	/**
	 * Push to Data Layer for Google Tag Manager MESSAGE
	 * Event_Category (RE:message), Event_Action(inbox),
	 * Event_Label(read),
	 */
	public static void tagInboxMessageOpen(Context context)
	{
		DataLayer dataLayer = TagManager
				.getInstance(context).getDataLayer();
		dataLayer.pushEvent("metric",
				DataLayer.mapOf("metrics_event_category",
						"RE:message",
						"metrics_event_action", "inbox",
						"metrics_event_label", "read",
						"metrics_event_value", "0"));

		String cm_re = "message-_-inbox-_-read";

		handleCoreMetricsManualLinkClick(context, "MessageCenter", "message", cm_re);
	}

	/**
	 * Push to Data Layer for Google Tag Manager INAPP MESSAGE Event_Category
	 * (RE:inapp), Event_Action(action), Event_Label(campaignName:campaignId)
	 */
	public static void tagInappMessageAction(Context context,
									  String action, String campaignName,
									  String campaignId)
	{
		DataLayer dataLayer = TagManager
				.getInstance(context).getDataLayer();
		// With campaignName "Spring" and campaignId "42" the label is "Spring:42"; a null part is
		// written as "null".
		String eventLabel = String.format("%s:%s", campaignName,
				campaignId);
		dataLayer.pushEvent(
				"metric",
				DataLayer.mapOf("metrics_event_category", "RE:inapp",
						"metrics_event_action", action,
						"metrics_event_label", eventLabel,
						"metrics_event_value", "0"));

		// With action "dismiss" this gives "inapp-_-dismiss-_-Spring:42".
		String cm_re = String.format("inapp-_-%s-_-%s", action, eventLabel);
		handleCoreMetricsManualLinkClick(context, "MessageCenter", "message", cm_re);
	}

	/**
	 * Push to Data Layer for Google Tag Manager MESSAGE Event_Category
	 * (RE:message), Event_Action(inbox), Event_Label(campaignId:creativeId)
	 */
	public static void tagInboxMessageAction(Context context, String campaignId,
									  String creativeId)
	{
		// This method gets the data layer from the application object rather than the passed
		// context; the context is still used for the CoreMetrics call.
		DataLayer dataLayer = TagManager
				.getInstance(HSNShop.getApp())
				.getDataLayer();
		String eventLabel = String.format("%s:%s", campaignId, creativeId);
		dataLayer.pushEvent(
				"metric",
				DataLayer.mapOf("metrics_event_category", "RE:message",
						"metrics_event_action", "inbox",
						"metrics_event_label", eventLabel,
						"metrics_event_value", "0"));

		String cm_re = String.format("message-_-inbox-_-%s", eventLabel);

		handleCoreMetricsManualLinkClick(context, "MessageCenter", "message", cm_re);
	}

	/**
	 * Push to Data Layer for Google Tag Manager MESSAGE Event_Category
	 * (RE:message), Event_Action(inbox), Event_Label(campaignId)
	 */
	public static void tagInboxInboxMessageOpenNoCreative(Context context,
											 String campaignId)
	{
		DataLayer dataLayer = TagManager
				.getInstance(context).getDataLayer();
		dataLayer.pushEvent("metric",
				DataLayer.mapOf("metrics_event_category",
						"RE:message", "metrics_event_action",
						"inbox", "metrics_event_label",
						campaignId, "metrics_event_value", "0"));

		// Same shape as tagInboxMessageAction, but the label is the campaign id alone.
		String cm_re = String.format("message-_-inbox-_-%s", campaignId);

		handleCoreMetricsManualLinkClick(context, "MessageCenter", "message", cm_re);
	}

	/**
	 * Builds a "?cm_sp=" query part and a "&cm_re=" part from the same string and records them
	 * against a fixed mobile base URL. Every caller in this class passes "MessageCenter" and
	 * "message".
	 */
	private static void handleCoreMetricsManualLinkClick(Context context, String pageId, String name, String cm)
	{
		String cm_sp = String.format("?cm_sp=%s", cm);
		String cm_re = String.format("&cm_re=%s", cm);

		CoreMetricsHlpr.recordCoreMetricsManualLink(
				context,
				pageId,
				name,
				"http://m.shop.example", "http://m.shop.example", cm_sp,
				cm_re);
	}
}
