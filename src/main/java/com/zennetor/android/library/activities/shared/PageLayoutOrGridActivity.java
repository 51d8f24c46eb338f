/*
 * Leaves both the choice of content and its placement to
 * PageLayoutOrGrid.determinePageLayoutOrGrid, handing it this activity and its intent. This class
 * only provides the drawer layout and its content frame.
 */
package com.zennetor.android.library.activities.shared;

import android.os.Bundle;

import com.zennetor.android.library.R;
import com.zennetor.android.library.activities.BaseActivity;
import com.zennetor.android.library.helpers.navigation.PageLayoutOrGrid;

/**
 * A storefront (LinkType.StoreFrontLink), with the drawer: the page layout of the intent's
 * refinement, or its product grid, as PageLayoutOrGrid decides.
 */
public class PageLayoutOrGridActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nav_drawer);
	}

	@Override
	protected void attachViews() {
		PageLayoutOrGrid.determinePageLayoutOrGrid(getIntent(), this, false);
	}
}
