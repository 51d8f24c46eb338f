/*
 * Shows the product name in black at 10 mdpi units, ended with an ellipsis after maxLines. Unlike
 * the price and colors lines, it never hides.
 */
package com.zennetor.android.library.widgets.productgrid;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import com.zennetor.android.library.helpers.HSNColors;
import com.zennetor.android.library.models.pagelayout.ProductWidget;
import com.zennetor.android.library.widgets.text.SansTextView;

/**
 * The product's name in a cell, up to the given number of lines.
 */
public class ProductGridNameWidget extends SansTextView {

	private static final int MDPI_TEXT_SIZE = 10;

	public ProductGridNameWidget(Context context, boolean isLayoutDpi, float appScreenSzMult, int maxLines) {
		super(context, isLayoutDpi, appScreenSzMult);
		setTextColor(HSNColors.getHsnBlack(getContext()));
		setTextSize(MDPI_TEXT_SIZE);
		setMaxLines(maxLines);
		setEllipsize(TextUtils.TruncateAt.END);
	}

	/**
	 * The name may hold HTML entities; they are decoded and the markup dropped.
	 */
	public void populate(ProductWidget widget) {
		String name = widget.getName();
		// A null name gives empty text, and the view stays visible.
		setText(name != null ? Html.fromHtml(name).toString() : "");
	}
}
