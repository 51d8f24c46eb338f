/*
 * Shows a product's flex-pay text as black bold plain text, limited to a line count the caller
 * chooses, and hides it when the product has none.
 */
package com.zennetor.android.library.widgets.productgrid;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.View;

import com.zennetor.android.library.helpers.HSNColors;
import com.zennetor.android.library.models.pagelayout.ProductWidget;
import com.zennetor.android.library.widgets.text.SansTextView;

public class ProductGridFlexPayWidget extends SansTextView {

	private static final int MDPI_TEXT_SIZE = 10;
	private final int _maxLines;
	
	public ProductGridFlexPayWidget(Context context, boolean isLayoutDpi,
			float appScreenSzMult, int maxLines) {
		super(context, isLayoutDpi, appScreenSzMult);
		// _maxLines is assigned before createView so that setMaxLines receives the caller's value,
		// not the field's default of zero.
		_maxLines = maxLines;
		createView();
	}
	
	private void createView(){
		setTextColor(HSNColors.getHsnBlack(getContext()));
		setTextSize(MDPI_TEXT_SIZE);
		setSingleLine(false);
		setMaxLines(_maxLines);
		setTypeface(null, Typeface.BOLD);
	}
	
	public void populate(ProductWidget widget){
		String flexPay = widget.getFlexpay();
		// Only null hides the view; an empty string leaves it visible with no text. fromHtml
		// strips markup before the text is displayed.
		if(flexPay != null){
			setVisibility(View.VISIBLE);
			setText(Html.fromHtml(flexPay).toString());
		}else{
			setText("");
			setVisibility(View.GONE);
		}
	}
}
