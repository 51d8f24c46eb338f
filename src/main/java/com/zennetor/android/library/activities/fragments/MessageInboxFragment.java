/*
 * Shows the Localytics inbox campaigns in a pull-to-refresh list and reacts to taps on them.
 * onCreateView builds the view, wires the adapter and refresh listener, and runs a first refresh;
 * the swipe gesture and onActivityResume repeat that refresh. A tap marks the campaign read and
 * tags it for analytics. It then either opens a detail activity with the campaign or hands a deep
 * link to DeepLinker. Push-to-inbox campaigns take the link from their URL, and other campaigns
 * take it from the "deeplink" attribute.
 */
package com.zennetor.android.library.activities.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.zennetor.android.library.HSNShop;
import com.zennetor.android.library.R;
import com.zennetor.android.library.activities.shared.InboxMessageDetailActivity;
import com.zennetor.android.library.adapters.inbox.HsnInboxListAdapter;
import com.zennetor.android.library.enumerator.DeeplinkLocation;
import com.zennetor.android.library.helpers.deeplink.DeepLinker;
import com.zennetor.android.library.helpers.localytics.HSNLocalytics;
import com.zennetor.android.library.helpers.localytics.LocalyticsGTMHelper;
import com.zennetor.android.library.helpers.log.HSNLog;
import com.localytics.android.InboxCampaign;
import com.localytics.android.InboxListAdapter;

public class MessageInboxFragment extends Fragment implements AdapterView.OnItemClickListener {

    private final String LOG_CAT = "MessageInboxFragment";
    private InboxListAdapter mInboxListAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    public static MessageInboxFragment newInstance() {
        return new MessageInboxFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_blank, container, false);

        FrameLayout _frameLayout = (FrameLayout) rootView.findViewById(R.id.mainlayout);
        // The inbox layout is inflated into the blank fragment's main frame, so the swipe
        // container, list and empty-text views below can only be found from rootView after this
        // step.
        LayoutInflater.from(getActivity()).inflate(R.layout.message_inbox, _frameLayout);

        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeContainer);

        ListView listView = (ListView) rootView.findViewById(R.id.lv_inbox);

        listView.setOnItemClickListener(this);

        // When the adapter holds no items, the list shows the empty-inbox text view instead.
        listView.setEmptyView(rootView.findViewById(R.id.tv_empty_inbox));

        mInboxListAdapter = new HsnInboxListAdapter(getActivity());

        listView.setAdapter(mInboxListAdapter);

        // Must come after the adapter and swipe layout are assigned, because initiateRefresh uses
        // both.
        initiateRefresh();

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initiateRefresh();
            }
        });

        return rootView;
    }

    /**
     * Lets the host activity reload the list on resume; onCreateView must have run first, because
     * initiateRefresh calls setRefreshing on the swipe layout.
     */
    public void onActivityResume() {
        initiateRefresh();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

        try {

            // The adapter is read back from the AdapterView and cast, so any InboxListAdapter
            // works here; any exception thrown in this handler is caught and logged at the end.
            InboxListAdapter listAdapter = (InboxListAdapter) adapterView.getAdapter();
            InboxCampaign campaign = listAdapter.getItem(position);

            if (campaign == null) {
                HSNLog.logErrorMessage2(LOG_CAT, "Campaign is null");
                return;
            }

            // The row is marked read and redrawn before any navigation starts, so it updates even
            // if the later steps throw.
            campaign.setRead(true);
            listAdapter.notifyDataSetChanged();

            if (campaign.isPushToInboxCampaign()) {
                localyticsTagPushToInboxMessage(campaign);
                handleDeepLink(campaign);
            } else {
                localyticsTagInboxMessageViewed(campaign);

                // A campaign with creative opens the detail activity with the campaign as the
                // "campaign" extra. Without creative, a deep link is tried only when the
                // attributes map is non-empty; otherwise the tap only tags the view.
                if (campaign.hasCreative()) {
                    LocalyticsGTMHelper.tagInboxMessageOpen(getActivity());
                    Intent intent = new Intent(getActivity(), InboxMessageDetailActivity.class);
                    intent.putExtra("campaign", campaign);
                    startActivity(intent);
                } else if (campaign.getAttributes() != null && campaign.getAttributes().size() > 0) {
                    String campaignId = Long.toString(campaign.getCampaignId());
                    handleDeepLink(campaign);
                    LocalyticsGTMHelper.tagInboxInboxMessageOpenNoCreative(HSNShop.getApp(), campaignId);
                }
            }

        } catch (Exception ex) {
            HSNLog.logErrorMessage2(LOG_CAT, ex);
        }
    }

    /**
     * Tagging errors are logged and swallowed, so the deep link that follows still runs.
     */
    private void localyticsTagPushToInboxMessage(InboxCampaign _campaign) {
        if (_campaign != null) {
            try {
                HSNLocalytics.tagPushToInboxMessageViewed(_campaign.getTitle());
            } catch (Exception ex) {
                HSNLog.logErrorMessage2(LOG_CAT, "An error occurred while tagging Push to Inbox Message Viewed", ex);
            }
        }
    }

    private void localyticsTagInboxMessageViewed(InboxCampaign _campaign) {

        try {
            String campaignId = Long.toString(_campaign.getCampaignId());
            String campaignName = _campaign.getName();

            HSNLocalytics.tagInboxMessageViewed(campaignId, campaignName);
        } catch (Exception ex) {
            HSNLog.logErrorMessage2(LOG_CAT, "An error occurred while tagging Inbox Message Viewed", ex);
        }

    }

    /**
     * The link source follows the campaign type: push-to-inbox campaigns use getDeepLinkUrl and
     * others use the "deeplink" attribute. A null or empty link skips DeepLinker entirely.
     */
    private void handleDeepLink(InboxCampaign inboxCampaign) {

        String deepLink;

        if (inboxCampaign.isPushToInboxCampaign()) {
            deepLink = getDeepLinkFromPushMessage(inboxCampaign);
        } else {
            deepLink = getDeepLinkFromInboxMessage(inboxCampaign);
        }

        if (!TextUtils.isEmpty(deepLink))
            new DeepLinker().execute(getActivity(), deepLink, "", false, DeeplinkLocation.InboxMessage);

    }

    private String getDeepLinkFromPushMessage(InboxCampaign campaign) {
        return campaign.getDeepLinkUrl();
    }

    private String getDeepLinkFromInboxMessage(InboxCampaign campaign) {
        // Returns null when the key is absent; getAttributes must be non-null, which onItemClick
        // checks before reaching this path.
        return campaign.getAttributes().containsKey("deeplink") ? campaign.getAttributes().get("deeplink") : null;
    }

    private void initiateRefresh() {

        // Calls getData with null on the adapter and redraws the list, then clears the refresh
        // state at once, so the swipe spinner stops as soon as these calls return.
        if (mInboxListAdapter != null) {
            mInboxListAdapter.getData(null);
            mInboxListAdapter.notifyDataSetChanged();
        }

        mSwipeRefreshLayout.setRefreshing(false);
    }
}
