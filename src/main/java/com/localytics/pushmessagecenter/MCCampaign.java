package com.localytics.pushmessagecenter;

import android.text.TextUtils;

import com.localytics.android.Campaign;
import com.localytics.android.InboxCampaign;

import java.util.Date;

/**
 * Wrapper class for the {@link com.localytics.android.InboxCampaign} and {@link MCPushCampaign} classes
 * in order to encapsulate properties that apply to either campaign type.
 * This allows the {@link MessageCenterAdapter} to display campaigns of different types in a single list.
 */
@SuppressWarnings("unused")
public class MCCampaign
{
    private final Campaign mCampaign;
    private final boolean mIsPushCampaign;
    private final boolean mIsInboxCampaign;

    /**
     * Both flags are fixed here. A campaign of neither type falls through every accessor: a null
     * date, a setRead that does nothing, no deep link, and hasDetailFragment true.
     */
    public MCCampaign(Campaign campaign)
    {
        mCampaign = campaign;

        // Store whether the provided campaign object was an InboxCampaign or a PushCampaign
        mIsPushCampaign = mCampaign instanceof MCPushCampaign;
        mIsInboxCampaign = mCampaign instanceof InboxCampaign;
    }

    /**
     * @return Date received by user, or null if the campaign is neither a push nor an inbox campaign
     */
    public Date getDateReceived()
    {
        // A push campaign stores its date as a long and gets a new Date on each call. An inbox
        // campaign returns its own Date.
        return mIsPushCampaign ?
                new Date(((MCPushCampaign) mCampaign).getReceivedDate()) : (mIsInboxCampaign ? ((InboxCampaign) mCampaign).getReceivedDate() : null);
    }

    /**
     * Set the read status of the underlying campaign
     */
    public void setRead(boolean read)
    {
        if (mIsPushCampaign)
        {
            ((MCPushCampaign) mCampaign).setRead(read);
        }
        else if (mIsInboxCampaign)
        {
            ((InboxCampaign) mCampaign).setRead(read);
        }
    }

    /**
     * @return true if this MessageCenter campaign has a deep link, false otherwise
     */
    public boolean hasDeepLink()
    {
        // Inbox campaigns never report a deep link. For push campaigns, a null or empty URL also
        // counts as none.
        return mIsPushCampaign && !TextUtils.isEmpty(((MCPushCampaign) mCampaign).getDeeplinkUrl());
    }

    /**
     * @return underlying campaign object {@link Campaign} which is either {@link MCPushCampaign} or {@link InboxCampaign}
     */
    @SuppressWarnings("WeakerAccess")
    public Campaign getCampaign()
    {
        return mCampaign;
    }

    /**
     * @return true if the campaign can be displayed in a detail screen, false if it is an inbox
     * campaign without creative.
     */
    @SuppressWarnings("UnusedReturnValue")
    public boolean hasDetailFragment()
    {
        // Every non-inbox campaign counts as having a detail screen, including push campaigns.
        return !(mIsInboxCampaign) || ((InboxCampaign) mCampaign).hasCreative();
    }
}
