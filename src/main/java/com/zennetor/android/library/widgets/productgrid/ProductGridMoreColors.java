/*
 * Shows a product's more-colors text in gray at 10 mdpi units, cut with an ellipsis at the given
 * number of lines. populate hides the view when the text is null or empty and shows it again
 * otherwise.
 */
package com.zennetor.android.library.widgets.productgrid;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.zennetor.android.library.helpers.HSNColors;
import com.zennetor.android.library.models.pagelayout.ProductWidget;
import com.zennetor.android.library.widgets.text.SansTextView;

/**
 * The "more colors" line of a cell, hidden when the product has none.
 */
public class ProductGridMoreColors extends SansTextView {

	private static final int MDPI_TEXT_SIZE = 10;

	public ProductGridMoreColors(Context context, boolean isLayoutDpi, float appScreenSzMult, int maxLines) {
		super(context, isLayoutDpi, appScreenSzMult);
		setTextColor(HSNColors.getHsnGray(getContext()));
		// Resolves to SansTextView's override, so 10 is in mdpi units, not pixels.
		setTextSize(MDPI_TEXT_SIZE);
		setMaxLines(maxLines);
		setEllipsize(TextUtils.TruncateAt.END);
	}

	public void populate(ProductWidget widget) {
		String moreColors = widget.getMoreColors();
		if (TextUtils.isEmpty(moreColors)) {
			setText("");
			setVisibility(View.GONE);
		} else {
			// Html.fromHtml turns entities into characters and drops tags, so only plain text
			// reaches the view.
			setText(Html.fromHtml(moreColors).toString());
			setVisibility(View.VISIBLE);
		}
	}
}
