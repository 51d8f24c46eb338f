// Stand-in for the Localytics SDK (com.localytics.android): callback of an inbox refresh.
package com.localytics.android;

import java.util.List;

public interface InboxRefreshListener {

    void localyticsRefreshedInboxCampaigns(List<InboxCampaign> campaigns);
}
