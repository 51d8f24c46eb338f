package com.localytics.pushmessagecenter;

import android.app.Fragment;

import com.localytics.android.Campaign;
import com.localytics.android.InboxCampaign;
import com.localytics.android.InboxDetailFragment;

/**
 * This class returns the proper {@link android.app.Fragment} based on the type of object passed in.
 * It marks the given Campaign object as read.
 */
@SuppressWarnings("unused")
public class MCDetailFragmentManager
{
    /**
     * Returns the detail {@link android.app.Fragment} for the given campaign, or null if there is none
     */
    public static Fragment getDetailFragment(Campaign campaignData)
    {
        // This stays null for other campaign types and for inbox campaigns without creative.
        Fragment fragment = null;

        // The campaign is marked read before the creative check, so an inbox campaign without
        // creative is still marked read even though no fragment comes back.
        if (campaignData instanceof InboxCampaign)
        {
            // Set campaign to be read
            ((InboxCampaign) campaignData).setRead(true);

            if (((InboxCampaign) campaignData).hasCreative())
            {
                fragment = InboxDetailFragment.newInstance((InboxCampaign) campaignData);
            }
        }
        else if (campaignData instanceof MCPushCampaign)
        {
            // Set campaign to be read
            ((MCPushCampaign) campaignData).setRead(true);

            // Push campaigns always get a detail fragment.
            fragment = PushDetailFragment.newInstance((MCPushCampaign) campaignData);
        }

        return fragment;
    }
}
