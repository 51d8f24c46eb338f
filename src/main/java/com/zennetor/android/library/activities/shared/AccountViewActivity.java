/*
 * Hosts AccountViewFragment in the drawer layout's content frame and passes the result of the
 * notification settings request back to it.
 */
package com.zennetor.android.library.activities.shared;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.zennetor.android.library.R;
import com.zennetor.android.library.activities.BaseActivity;
import com.zennetor.android.library.activities.fragments.AccountViewFragment;

/**
 * The account screen (LinkType.AccountViewLink), with the drawer. The account fragment sends the
 * user to the system's notification settings under request 808; on the way back the fragment
 * updates its push notification row.
 */
public class AccountViewActivity extends BaseActivity {

	/**
	 * The request code that onActivityResult matches; results for any other request code are
	 * ignored here.
	 */
	public static final int REQUEST_NOTIFICATION_SETTINGS = 808;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// attachViews and onActivityResult both rely on R.id.content_frame from this layout.
		setContentView(R.layout.nav_drawer);
	}

	@Override
	protected void attachViews() {
		getFragmentManager().beginTransaction().replace(R.id.content_frame, AccountViewFragment.newInstance()).commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Fragment fragment = getFragmentManager().findFragmentById(R.id.content_frame);
		// The instanceof test also rejects a null fragment. resultCode is not checked, so any
		// return from that request triggers the refresh.
		if (requestCode == REQUEST_NOTIFICATION_SETTINGS && fragment instanceof AccountViewFragment) {
			((AccountViewFragment) fragment).updateEnablePushFromSettings();
		}
	}
}
