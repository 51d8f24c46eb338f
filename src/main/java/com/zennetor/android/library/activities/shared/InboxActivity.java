/*
 * Hosts MessageInboxFragment and forwards each onResume to it.
 */
package com.zennetor.android.library.activities.shared;

import android.app.Fragment;
import android.os.Bundle;

import com.zennetor.android.library.R;
import com.zennetor.android.library.activities.BaseActivity;
import com.zennetor.android.library.activities.fragments.MessageInboxFragment;

/**
 * The message inbox (LinkType.MessageInbox), with the drawer. The list is read again each time the
 * screen comes back.
 */
public class InboxActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nav_drawer);
	}

	@Override
	protected void attachViews() {
		getFragmentManager().beginTransaction().replace(R.id.content_frame, MessageInboxFragment.newInstance()).commit();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The fragment may not be found yet if the transaction committed in attachViews has not
		// run. Commit is asynchronous, so instanceof then fails on null and nothing is forwarded.
		Fragment fragment = getFragmentManager().findFragmentById(R.id.content_frame);
		if (fragment instanceof MessageInboxFragment) {
			((MessageInboxFragment) fragment).onActivityResume();
		}
	}
}
