/*
 * Shows a ProductGridListFragment, from this package, in the drawer layout's content frame,
 * replacing whatever the frame held.
 */
package com.zennetor.android.library.activities.shared.productgrid;

import android.os.Bundle;

import com.zennetor.android.library.R;
import com.zennetor.android.library.activities.BaseActivity;

/**
 * The product grid of the intent (LinkType.ProductsViewLink, a search, the items recently aired),
 * with the drawer.
 */
public class ProductGridListActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nav_drawer);
	}

	@Override
	protected void attachViews() {
		getFragmentManager().beginTransaction().replace(R.id.content_frame, ProductGridListFragment.newInstance()).commit();
	}
}
