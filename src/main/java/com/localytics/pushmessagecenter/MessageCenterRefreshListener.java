package com.localytics.pushmessagecenter;

import java.util.List;

/**
 * Callback for a refresh of the combined Inbox and push campaigns in the Message Center.
 *
 */

public interface MessageCenterRefreshListener {

    /**
     * A callback method that will be executed upon refresh.
     *
     * @param messageCenterCampaigns a combination of all Inbox and PushCampaigns in the MessageCenter
     */
    void localyticsRefreshedMessageCenterCampaigns(List<MCCampaign> messageCenterCampaigns);

}
