/*
 * Reads two stored integers for the product grid, each 0 when never written; nothing here writes
 * them or gives the numbers a meaning.
 */
package com.zennetor.android.library.helpers.prefs;

/**
 * Stored refinement choices: the promotion count, the grid or list view.
 */
public class HSNPrefsRefinement extends HSNPrefs {

	private static final String PREF_PROMOTION_COUNT = "promotion_count";
	private static final String PREF_PRODUCT_VIEW = "product_view";

	public static int getPromotionCount() {
		return getPrefs().getInt(PREF_PROMOTION_COUNT, 0);
	}

	public static int getProductView() {
		return getPrefs().getInt(PREF_PRODUCT_VIEW, 0);
	}

}
