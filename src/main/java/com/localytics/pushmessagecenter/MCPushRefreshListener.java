package com.localytics.pushmessagecenter;

import java.util.List;

public interface MCPushRefreshListener
{
    /**
     * Called when a refresh of the push campaigns completes.
     *
     * @param mcPushCampaignsList The list of {@link MCPushCampaign} messages.
     */
    @SuppressWarnings("unused")
    void localyticsRefreshedPushCampaigns(final List<MCPushCampaign> mcPushCampaignsList);
}
