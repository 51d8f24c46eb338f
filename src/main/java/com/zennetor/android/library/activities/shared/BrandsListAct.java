/*
 * Shows one line of text with the number of brand groups in the intent, placed in the drawer
 * layout's content frame.
 */
package com.zennetor.android.library.activities.shared;

import android.os.Bundle;
import android.view.ViewGroup;

import com.zennetor.android.library.R;
import com.zennetor.android.library.activities.BaseActivity;
import com.zennetor.android.library.intents.BrandsLinkIntentHelper;
import com.zennetor.android.library.models.pagelayout.BrandGroup;
import com.zennetor.android.library.widgets.text.SansTextView;

import java.util.ArrayList;

/**
 * The brands list, with the drawer: the brand groups that the intent carries. The groups hold no
 * data that could be shown, so the screen tells how many there are.
 */
public class BrandsListAct extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nav_drawer);
	}

	@Override
	protected void attachViews() {
		// A null list is counted as zero below, so a missing extra still produces text.
		ArrayList<BrandGroup> brandGroups = new BrandsLinkIntentHelper(getIntent()).getBrandsWidget();

		SansTextView text = new SansTextView(this, true);
		text.setTextSize(20);
		// String.format uses the default locale for the digits. With 5 groups the text reads
		// "Brands: 5 groups".
		text.setText(String.format("Brands: %d groups", brandGroups == null ? 0 : brandGroups.size()));
		((ViewGroup) findViewById(R.id.content_frame)).addView(text);
	}
}
