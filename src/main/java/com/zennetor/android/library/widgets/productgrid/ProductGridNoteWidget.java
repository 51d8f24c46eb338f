/*
 * Shows a product's note in bold uppercase, colored red when its plain text is "free shipping" in
 * any case and orange otherwise, and hides it when the note is null or empty.
 */
package com.zennetor.android.library.widgets.productgrid;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.zennetor.android.library.helpers.HSNColors;
import com.zennetor.android.library.models.pagelayout.ProductWidget;
import com.zennetor.android.library.widgets.text.SansTextView;

public class ProductGridNoteWidget extends SansTextView {

	private static final int MDPI_TEXT_SIZE = 10;
	private final int _maxLines;
	
	
	public ProductGridNoteWidget(Context context, boolean isLayoutDpi, float appScreenSzMult, int maxLines) {
		super(context, isLayoutDpi, appScreenSzMult);
		_maxLines = maxLines;
		createView();
	}
	
	private void createView() {
		
		setTextSize(MDPI_TEXT_SIZE);
		setSingleLine(false);
		setMaxLines(_maxLines);
		setTypeface(null, Typeface.BOLD);
	}
	
	public void populate(ProductWidget widget){
		
		String productNote = widget.getNote();
		
		if(productNote != null && (productNote.length()) > 0){
			setVisibility(View.VISIBLE);
			Spanned html= Html.fromHtml(productNote);
			
			// The comparison runs on the HTML-stripped text, so "<b>Free Shipping</b>" still
			// matches and turns red.
			if(html.toString().equalsIgnoreCase("free shipping")){
				setTextColor(HSNColors.getHsnRed(getContext()));
			}else{
				setTextColor(HSNColors.getHsnOrange(getContext()));
			}
			
			setText(html.toString().toUpperCase());
		}else{
			// Only the visibility changes here; the previous text stays set on the view.
			setVisibility(View.GONE);
		}
	}
}
