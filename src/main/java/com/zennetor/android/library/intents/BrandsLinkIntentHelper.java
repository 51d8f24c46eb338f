/*
 * Stores the brand groups of the brands screen as one serializable extra and casts it back on the
 * receiving side.
 */
package com.zennetor.android.library.intents;

import android.content.Intent;

import com.zennetor.android.library.models.pagelayout.BrandGroup;

import java.util.ArrayList;

/**
 * Extras of the brands list screen.
 */
public class BrandsLinkIntentHelper extends BaseIntentHelper {
	private static final String BRANDSLINK_INTENT_CONSTANT_BRANDS = "BRANDSLINK::IC::BRANDS";

	public BrandsLinkIntentHelper(Intent intent) {
		super(intent);
	}

	/**
	 * The list goes through putExtra's Serializable overload, so its BrandGroup elements must
	 * themselves serialize when the intent is delivered.
	 */
	public void setBrandsWidget(ArrayList<BrandGroup> brandGroups) {
		getIntent().putExtra(BRANDSLINK_INTENT_CONSTANT_BRANDS, brandGroups);
	}

	/**
	 * The brand groups to list, or null when none were set.
	 */
	@SuppressWarnings("unchecked")
	public ArrayList<BrandGroup> getBrandsWidget() {
		return (ArrayList<BrandGroup>) getIntent().getSerializableExtra(BRANDSLINK_INTENT_CONSTANT_BRANDS);
	}
}
