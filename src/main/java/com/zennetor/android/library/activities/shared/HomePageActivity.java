/*
 * Hosts the home PageLayoutFragment and rebuilds settings, menu and fragment when the environment
 * changes.
 */
package com.zennetor.android.library.activities.shared;

import android.os.Bundle;

import com.zennetor.android.library.R;
import com.zennetor.android.library.activities.BaseActivity;
import com.zennetor.android.library.activities.fragments.PageLayoutFragment;
import com.zennetor.android.library.helpers.settings.HSNSettings;

/**
 * The home screen: the home page layout, with the drawer. Started with INTENT_BOOLEAN_CLOSE_APP it
 * only closes, which ends the app (BaseActDialog).
 */
public class HomePageActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the intent asks to close the app, no layout is set, so nothing is drawn while the
		// screen closes.
		if (!getIsCloseApp()) {
			setContentView(R.layout.nav_drawer);
		}
	}

	@Override
	protected void attachViews() {
		getFragmentManager().beginTransaction().replace(R.id.content_frame, PageLayoutFragment.newInstance()).commit();
	}

	// The settings, the menu and the page layout come again from the new environment.
	@Override
	protected boolean enviromentChanged() {
		HSNSettings.reload();
		LoadMenu("");
		// Runs after the reload, so the replaced fragment loads its layout under the new settings.
		attachViews();
		return true;
	}
}
