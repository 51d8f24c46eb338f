/*
 * Puts a new PageLayoutFragment into the content frame of the drawer layout.
 */
package com.zennetor.android.library.activities.shared;

import android.os.Bundle;

import com.zennetor.android.library.R;
import com.zennetor.android.library.activities.BaseActivity;
import com.zennetor.android.library.activities.fragments.PageLayoutFragment;

/**
 * A content page (LinkType.ContentPage), with the drawer: the page layout whose id the intent's
 * refinement holds ("ID.<n>").
 */
public class ContentPageActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nav_drawer);
	}

	@Override
	protected void attachViews() {
		// The transaction uses replace, not add, so a second attachViews call swaps the fragment
		// instead of stacking another one.
		getFragmentManager().beginTransaction().replace(R.id.content_frame, PageLayoutFragment.newInstance()).commit();
	}
}
