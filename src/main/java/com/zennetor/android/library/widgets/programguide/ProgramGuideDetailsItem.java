/*
 * Keeps, unchanged, a row type plus the product list and upcoming show that a row may use. The
 * title and text arguments are accepted and dropped.
 */
package com.zennetor.android.library.widgets.programguide;

import com.zennetor.android.library.models.programguide.TVProgramDetailProduct;
import com.zennetor.android.library.models.programguide.TVUpcomingShow;

import java.util.ArrayList;

/**
 * One row of a show's detail list. Row types: 0 a leading spacer, 1 the products in the show,
 * 2 hosts, 3 guests, 4 models, 5 on set, 6 the upcoming shows' heading, 7 one upcoming show. The
 * two texts are not shown: each row type has its own heading.
 */
public class ProgramGuideDetailsItem {
	private final int _rowType;
	private final ArrayList<TVProgramDetailProduct> _products;
	private final TVUpcomingShow _upcomingShow;

	/**
	 * The list and show are stored as given, not copied, so later changes to the list show through
	 * getProducts.
	 */
	public ProgramGuideDetailsItem(int rowType, String title, String text, ArrayList<TVProgramDetailProduct> products, TVUpcomingShow upcomingShow) {
		_rowType = rowType;
		_products = products;
		_upcomingShow = upcomingShow;
	}

	public int getRowType() {
		return _rowType;
	}

	public ArrayList<TVProgramDetailProduct> getProducts() {
		return _products;
	}

	public TVUpcomingShow getUpcomingShow() {
		return _upcomingShow;
	}
}
