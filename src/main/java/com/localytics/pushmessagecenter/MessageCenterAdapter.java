package com.localytics.pushmessagecenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.localytics.android.InboxCampaign;
import com.localytics.android.InboxListAdapter;
import com.localytics.android.InboxListItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * An adapter that display a list of both {@link com.localytics.android.InboxCampaign}
 * and {@link MCPushCampaign} campaigns.
 *
 * It uses an {@link InboxListAdapter} and {@link PushListAdapter} to populate the two types of campaigns and merges them together.
 */
@SuppressWarnings("unused")
public class MessageCenterAdapter extends BaseAdapter
{
    /**
     * View types must run from 0 to getViewTypeCount() - 1. ITEM_MAX_COUNT is that count, so it
     * must grow with any new type.
     */
    private final static int ITEM_TYPE_INBOX = 0;
    private final static int ITEM_TYPE_PUSH_MESSAGE = 1;
    private final static int ITEM_MAX_COUNT = 2;

    private final InboxListAdapter inboxListAdapter;
    private final PushListAdapter pushListAdapter;
    private List<MCCampaign> mergedList;
    private Context context;

    /**
     * Each flag is reset by getData and set by its callback. Merging waits until both are true.
     */
    private boolean isInboxFetched;
    private boolean isPushFetched;

    public MessageCenterAdapter(Context cxt)
    {
        context = cxt;

        inboxListAdapter = new InboxListAdapter(cxt);
        pushListAdapter = new PushListAdapter(cxt);

        mergedList = new ArrayList<>();
    }

    /**
     * Since the {@link InboxListAdapter} and {@link PushListAdapter} call {@link InboxListAdapter#getData(InboxListAdapter.Listener)}
     * and {@link PushListAdapter#getData(PushListAdapter.Listener)}, we need to pass in a listener to both then merge the objects.
     */
    public void getData()
    {
        // Both flags are cleared before either request starts, so this round merges only after
        // both of its callbacks report in.
        isInboxFetched = false;
        isPushFetched = false;

        inboxListAdapter.getData(new InboxListAdapter.Listener()
        {
            @Override
            public void didFinishLoadingCampaigns()
            {
                isInboxFetched = true;
                // Whichever callback finishes second triggers the merge; the first one only sets
                // its flag.
                mergeAndSortLists();
            }
        });
        pushListAdapter.getData(new PushListAdapter.Listener()
        {
            @Override
            public void didFinishLoadingCampaigns()
            {
                isPushFetched = true;
                mergeAndSortLists();
            }
        });
    }

    /**
     * Only does anything if both {@link #isInboxFetched} and {@link #isPushFetched} are true,
     * meaning both lists have been re-built.
     * First, clears the merged list.
     * Second, calls {@link #mergeLists()} to re-create merged list from {@link InboxListAdapter} and {@link PushListAdapter} data.
     * Third, calls {@link #mcCampaignDateSort(List)} to sort the merged list by date received.
     * Fourth and finally, calls {@link #notifyDataSetChanged()} to refresh the view.
     */
    private void mergeAndSortLists()
    {
        if (isInboxFetched && isPushFetched)
        {
            // The list is cleared first, so calling getData again rebuilds it instead of appending
            // duplicates.
            mergedList.clear();
            mergeLists();
            mcCampaignDateSort(mergedList);
            notifyDataSetChanged();
        }
    }

    /**
     * Sorted newest first. Dates 1, 3, 2 become 3, 2, 1. The comparator dereferences
     * getDateReceived(), so every campaign needs a date.
     */
    public static void mcCampaignDateSort(List<MCCampaign> campaigns)
    {
        // Collections.sort is stable, so campaigns with equal dates keep their merge order: inbox
        // before push.
        Collections.sort(campaigns, new Comparator<MCCampaign>()
        {
            @Override
            public int compare(MCCampaign lhs, MCCampaign rhs)
            {
                // Sort descending
                return rhs.getDateReceived().compareTo(lhs.getDateReceived());
            }
        });
    }

    private void mergeLists()
    {
        // Inbox items are added before push items. This order only shows for equal dates after
        // sorting.
        for (int i = 0; i < inboxListAdapter.getCount(); i++)
        {
            mergedList.add(new MCCampaign(inboxListAdapter.getItem(i)));
        }

        for (int i = 0; i < pushListAdapter.getCount(); i++)
        {
            mergedList.add(new MCCampaign(pushListAdapter.getItem(i)));
        }
    }

    @Override
    public int getCount()
    {
        return mergedList.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        MCCampaign data = getItem(position);

        int viewType;
        // Only MCPushCampaign gets the push row. Anything else, including types that are neither
        // push nor inbox, gets the inbox row.
        if (!(data.getCampaign() instanceof InboxCampaign) && data.getCampaign() instanceof MCPushCampaign)
        {
            viewType = ITEM_TYPE_PUSH_MESSAGE;
        }
        else
        {
            viewType = ITEM_TYPE_INBOX;
        }

        return viewType;
    }

    @Override
    public MCCampaign getItem(int position)
    {
        return mergedList.get(position);
    }

    @Override
    public int getViewTypeCount()
    {
        return ITEM_MAX_COUNT;
    }

    @Override
    public long getItemId(int position)
    {
        // The id is the position, so ids shift whenever the sorted list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LinearLayout result = null;

        switch (getItemViewType(position))
        {
            case ITEM_TYPE_INBOX:

                InboxListItem inboxCampaignItem;
                // The cast below relies on the list recycling only views of the same view type.
                if (null == convertView)
                {
                    inboxCampaignItem = new InboxListItem(context);
                }
                else
                {
                    inboxCampaignItem = (InboxListItem) convertView;
                }

                inboxCampaignItem.populateViews(((InboxCampaign) getItem(position).getCampaign()), true);
                result = inboxCampaignItem;
                break;

            case ITEM_TYPE_PUSH_MESSAGE:

                // The cast below also relies on same-type recycling, as in the inbox case.
                PushListItem item;
                if (null == convertView)
                {
                    item = new PushListItem(context);
                }
                else
                {
                    item = (PushListItem) convertView;
                }

                MCPushCampaign campaign = (MCPushCampaign) getItem(position).getCampaign();
                item.populateViews(campaign);

                result = item;
                break;
        }
        return result;
    }
}
