/*
 * Reads the InboxCampaign parcel from the intent and shows it through the Localytics
 * InboxDetailFragment in the drawer's content frame.
 */
package com.zennetor.android.library.activities.shared;

import android.os.Bundle;

import com.localytics.android.InboxCampaign;
import com.localytics.android.InboxDetailFragment;
import com.zennetor.android.library.R;
import com.zennetor.android.library.activities.BaseActivity;

/**
 * One inbox message, with the drawer: the creative of the campaign in the "campaign" extra.
 */
public class InboxMessageDetailActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nav_drawer);
	}

	@Override
	protected void attachViews() {
		// A missing extra gives null, which is passed to newInstance unchecked.
		InboxCampaign campaign = getIntent().getParcelableExtra("campaign");
		getFragmentManager().beginTransaction().replace(R.id.content_frame, InboxDetailFragment.newInstance(campaign)).commit();
	}
}
