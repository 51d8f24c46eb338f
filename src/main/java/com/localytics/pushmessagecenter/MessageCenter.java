package com.localytics.pushmessagecenter;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.localytics.android.InboxRefreshListener;
import com.localytics.android.Localytics;

import java.util.List;

/**
 * Main Class that Client will call to integrate/use the push message center
 *
 */
@SuppressWarnings("unused")
public class MessageCenter
{
    /**
     * Extra key for a {@link MCPushCampaign} object
     */
    public static final String PUSH_CAMPAIGN = "pushCampaign";
    /**
     * Extra key for an {@link com.localytics.android.InboxCampaign} object
     */
    @SuppressWarnings("WeakerAccess")
    public static final String INBOX_CAMPAIGN = "inboxCampaign";

    /**
     * Integrates Localytics and the push message center with the application.
     *
     * @param application the application
     */
    public static void autoIntegrate(@NonNull Application application)
    {
        // Localytics is integrated first, then the message center manager singleton.
        Localytics.autoIntegrate(application);
        MessageCenterManager.getInstance().integrate(application);
    }

    /**
     * Integrates Localytics and the push message center with the given context.
     *
     * @param context the context
     */
    public static void integrate(@NonNull Context context)
    {
        // MCGcmListenerService calls this for every incoming message, so it runs many times per
        // process.
        Localytics.integrate(context);
        MessageCenterManager.getInstance().integrate(context);
    }

    /**
     * Passes a received push payload to the push message center.
     * {@link MCGcmListenerService} calls this automatically.
     *
     * @param data the payload
     */
    public static void handleNotificationReceived(Bundle data)
    {
        // Every static method here delegates to the single MessageCenterManager instance, so they
        // all share its state.
        MessageCenterManager.getInstance().handleNotificationReceived(data);
    }

    /**
     * Gets the list of push campaigns. Should be called after integration.
     *
     * @return the push campaigns
     */
    public static List<MCPushCampaign> getPushCampaigns()
    {
        return MessageCenterManager.getInstance().getPushCampaigns();
    }

    /**
     * Set the push campaign's read status.
     *
     * @param pushId push campaign's unique id
     * @param read   read status (true for read, false for unread)
     */
    public static void setPushCampaignRead(long pushId, boolean read)
    {
        // MCPushCampaign.setRead calls this only when the read flag changes.
        MessageCenterManager.getInstance().setPushCampaignRead(pushId, read);
    }

    /**
     * Refresh {@link MCPushCampaign}'s contents.
     * <p></p>
     * The caller provides a {@link MCPushRefreshListener} to be notified when the refresh is complete,
     * and can use {@link #getPushCampaigns()} to get the new push messages.
     *
     * @param callback listener to be notified when the refresh is complete.
     */
    public static void refreshMCPushCampaigns(MCPushRefreshListener callback)
    {
        // Only push campaigns are refreshed here. Inbox campaigns use refreshMCInboxCampaigns.
        MessageCenterManager.getInstance().refreshPushCampaigns(callback);
    }

    /**
     * Returns the count of unread push campaigns. Should be called after integration.
     *
     * @return Returns the number of unread push message center campaigns
     */
    public static int getMCPushCampaignsUnreadCount()
    {
        return MessageCenterManager.getInstance().getMCPushCampaignsUnreadCount();
    }

    /**
     * Removes all push campaigns
     */
    public static void removeAllPushes()
    {
        MessageCenterManager.getInstance().removeAllPushes();
    }

    /**
     * Pass through method that wraps the {@link Localytics#refreshInboxCampaigns(InboxRefreshListener)} method
     */
    @SuppressWarnings("WeakerAccess")
    public static void refreshMCInboxCampaigns(InboxRefreshListener inboxCallback)
    {
        // This refreshes inbox campaigns only. Push campaigns are untouched.
        Localytics.refreshInboxCampaigns(inboxCallback);
    }

    /**
     * Combines {@link MCPushCampaign} and {@link com.localytics.android.InboxCampaign} into a single list.
     *
     * @return list of message center campaigns
     */
    @SuppressWarnings("WeakerAccess")
    public static List<MCCampaign> getMCCampaigns()
    {
        return MessageCenterManager.getInstance().getMCCampaigns();
    }

    /**
     * Refreshes both {@link MCPushCampaign} and {@link com.localytics.android.InboxCampaign}
     *
     * @param callback listener to be notified when the refresh is complete.
     */
    @SuppressWarnings("unused")
    public static void refreshMCCampaigns(final MessageCenterRefreshListener callback)
    {
        // Unlike the two single-type refresh methods, this covers both campaign types through one
        // callback.
        MessageCenterManager.getInstance().refreshMessageCenterCampaigns(callback);
    }

    /**
     * Returns the combined count of unread {@link com.localytics.android.InboxCampaign} and {@link MCPushCampaign}.
     * Should be called after integration.
     *
     * @return Returns the number of unread message center campaigns
     */
    @SuppressWarnings("WeakerAccess")
    public static int getMCCampaignsUnreadCount()
    {
        // The two counts are read one after the other, not as one snapshot. The push part is the
        // same value getMCPushCampaignsUnreadCount returns.
        return Localytics.getInboxCampaignsUnreadCount() + getMCPushCampaignsUnreadCount();
    }
}
