/*
 * Shows one saved push campaign. A fragment built through newInstance carries the campaign as a
 * Parcelable argument. onCreateView then either lays out the title and summary in code or, when
 * the campaign has a deep link, hands the link to PushTrackingActivity and closes the host
 * activity.
 */
package com.localytics.pushmessagecenter;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.localytics.android.PushTrackingActivity;

/**
 * Displays detailed view for push notification item.
 *
 */
public class PushDetailFragment  extends Fragment {

    /**
     * The push detail fragment extra key.
     */
    public static final String PUSH_CAMPAIGN_BUNDLE_ARG_KEY = "arg_campaign";

    /**
     * Creates new instance of {@code PushDetailFragment} and sets required values as arguments.
     *
     * @param pushCampaign the {@link com.localytics.pushmessagecenter.MCPushCampaign} object.
     * @return new instance of {@code PushDetailFragment}
     */
    public static PushDetailFragment newInstance(@NonNull MCPushCampaign pushCampaign) {
        // The campaign travels in the arguments bundle, which makes it available again in
        // onCreateView.
        final Bundle args = new Bundle();
        args.putParcelable(PUSH_CAMPAIGN_BUNDLE_ARG_KEY, pushCampaign);

        final PushDetailFragment fragment = new PushDetailFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Expects the arguments set by newInstance and reads the campaign back under the same key.
        final MCPushCampaign pushCampaign = getArguments().getParcelable(PUSH_CAMPAIGN_BUNDLE_ARG_KEY);

        LinearLayout fragmentLayout = null;

        // Only a null deep link produces the text view; any non-null value, even an empty one,
        // takes the other branch.
        if (pushCampaign.getDeeplinkUrl() == null)
        {
            fragmentLayout = new LinearLayout(getActivity());
            fragmentLayout.setBackgroundColor(Color.TRANSPARENT);
            fragmentLayout.setOrientation(LinearLayout.VERTICAL);

            final LinearLayout.LayoutParams fragmentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            fragmentLayout.setLayoutParams(fragmentParams);

            final TextView pushTitle = new TextView(getActivity());
            final TextView pushSummary = new TextView(getActivity());

            pushTitle.setLayoutParams(new TableLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            pushSummary.setLayoutParams(new TableLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

            // A plain number passed to setTextSize is in scaled pixels, so 40 and 20 follow the
            // user's font size setting.
            pushTitle.setTextSize(40);
            pushTitle.setTextColor(Color.BLACK);

            pushSummary.setTextSize(20);
            pushSummary.setTextColor(Color.BLACK);

            pushTitle.setText(pushCampaign.getTitle());
            pushSummary.setText(pushCampaign.getSummary());

            fragmentLayout.addView(pushTitle);
            fragmentLayout.addView(pushSummary);
        }
        else
        {
            // Hands the deep link URL to PushTrackingActivity and closes this activity.
            final Intent intent = new Intent(getActivity(), PushTrackingActivity.class);
            // This extra key matches the bundle key MessageCenterManager reads deep links from.
            intent.putExtra("ll_deep_link_url", pushCampaign.getDeeplinkUrl());

            startActivity(intent);
            getActivity().finish();
        }

        // In the deep-link branch this returns null, so the fragment shows no view while its
        // activity finishes.
        return fragmentLayout;
    }
}
