/*
 * Shows the product's price in dollars as bold single-line sans text, coloured by ColorHlpr from
 * the price type. populate hides the view when there is no price.
 */
package com.zennetor.android.library.widgets.productgrid;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import com.zennetor.android.library.helpers.ColorHlpr;
import com.zennetor.android.library.models.pagelayout.Price;
import com.zennetor.android.library.models.pagelayout.ProductWidget;
import com.zennetor.android.library.widgets.text.SansTextView;

import java.util.Locale;

/**
 * The product's price in a cell, in the colour of its price type (sale prices stand out). Hidden
 * when the product has no price.
 */
public class ProductGridPriceWidget extends SansTextView {

	private static final int MDPI_TEXT_SIZE = 12;

	public ProductGridPriceWidget(Context context, boolean isLayoutDpi, float appScreenSzMult) {
		super(context, isLayoutDpi, appScreenSzMult);
		setTextSize(MDPI_TEXT_SIZE);
		// Makes the current typeface bold; SansTextView has already set that typeface to sans
		// serif.
		setTypeface(getTypeface(), Typeface.BOLD);
		setSingleLine(true);
	}

	public void populate(ProductWidget widget) {
		Price price = widget.getPrice();
		if (price == null) {
			setText("");
			setVisibility(View.GONE);
		} else {
			// The colour is set only when a price exists; a hidden view keeps its previous colour.
			setTextColor(ColorHlpr.getPriceColor(price.getPriceType()));
			// Locale.US keeps a dot as the decimal mark on any device; for example, 19.5 prints as
			// $19.50.
			setText(String.format(Locale.US, "$%.2f", price.getValue()));
			setVisibility(View.VISIBLE);
		}
	}
}
