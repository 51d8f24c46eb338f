// Stand-in for the Localytics SDK (com.localytics.android): detail screen of an inbox campaign;
// it shows the campaign's title in place of its creative.
package com.localytics.android;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class InboxDetailFragment extends Fragment {

    private static final String ARG_CAMPAIGN = "campaign";

    public static InboxDetailFragment newInstance(InboxCampaign campaign) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_CAMPAIGN, campaign);
        InboxDetailFragment fragment = new InboxDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        InboxCampaign campaign = getArguments().getParcelable(ARG_CAMPAIGN);
        TextView view = new TextView(getActivity());
        view.setText(campaign.getTitle());
        return view;
    }
}
