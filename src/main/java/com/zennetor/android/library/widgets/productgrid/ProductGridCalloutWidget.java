/*
 * Renders a product's flag as a small badge of white bold text on a background color chosen from
 * the flag's class name, and hides it when the flag has no name. populate reads the flag and then
 * either hides the view or calls setupCalloutDisplay, which sets the background, then the text and
 * typeface, then makes the view visible.
 */
package com.zennetor.android.library.widgets.productgrid;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.zennetor.android.library.helpers.HSNColors;
import com.zennetor.android.library.helpers.HSNTypefaces;
import com.zennetor.android.library.models.pagelayout.ProductWidget;
import com.zennetor.android.library.widgets.text.SansTextView;

public class ProductGridCalloutWidget extends SansTextView {

	private static final int MDPI_TEXT_SIZE = 8;
	
	public ProductGridCalloutWidget(Context context,
			boolean isLayoutDpi, float appScreenSzMult) {
		super(context, isLayoutDpi,appScreenSzMult);
		
		createView();
	}
	
	private void createView(){
		setTextColor(HSNColors.getHsnWhite(getContext()));
		setTextSize(MDPI_TEXT_SIZE);
		setTypeface(null, Typeface.BOLD);
	}
	
	/**
	 * Only the flag name decides visibility; the class name just picks the color and casing (none
	 * gets those of an unlisted class). No flag, or a null or empty name, hides the badge.
	 */
	public void populate(ProductWidget widget){
		
		String flagName = widget.getFlag() != null ? widget.getFlag().getName() : null;
		// The class name falls back to an empty string, so the later toLowerCase and
		// equalsIgnoreCase calls never see null; an empty class gets the default blue background
		// and uppercase semibold text.
		String flagClassName = widget.getFlag() != null && widget.getFlag().getClassName() != null ? widget.getFlag().getClassName() : "";
		
		if(TextUtils.isEmpty(flagName)){
			hideCallout();
		}else {
			setupCalloutDisplay(flagClassName,flagName);
		}
	}
	
	private void hideCallout(){
		setText("");
		setVisibility(View.GONE);
	}
	
	private void setupCalloutDisplay(String className, String text){
		setBackgroundColor(className);
		setTextDisplay(className,text);
		setVisibility(View.VISIBLE);
	}
	
	private void setBackgroundColor(String className){
		
		// Matching ignores case, so a class of "Sold-Out" lowers to "sold-out" and gets red.
		// Unlisted classes and the empty fallback get blue, the same as bonus-buy, cust-pick and
		// show-stopper. The int overload called in each branch is View's, not this String method.
		switch (className.toLowerCase()) {
		case "bonus-buy":
			setBackgroundColor(HSNColors.getHsnBlue(getContext()));
			break;
		case "cust-pick": 
		case "show-stopper":
			setBackgroundColor(HSNColors.getHsnBlue(getContext()));
			break;
		case "sold-out": 
			setBackgroundColor(HSNColors.getHsnRed(getContext()));
			break;
		case "todays-special":
			setBackgroundColor(HSNColors.getHsnMerlot(getContext()));
			break;
		case "this-day-only":
		case "tspresale":
		case "clearance":
		case "todays-special-2":
		case "smart-deal":
			setBackgroundColor(HSNColors.getHsnRed(getContext()));
			break;
		case "pre-sale":
		case "pre-order": 
			setBackgroundColor(HSNColors.getHsnPink(getContext()));
			break;
		case "hsn-event": 
			setBackgroundColor(HSNColors.getHsnGreen(getContext()));
			break;

		default:
			setBackgroundColor(HSNColors.getHsnBlue(getContext()));
			break;
		}
	}

	private void setTextDisplay(String className, String text){
		// fromHtml turns markup into plain text before the casing is applied, so "<b>New</b>" is
		// shown as "NEW". The typeface set below replaces the bold default from createView on
		// every call.
		Spanned html= Html.fromHtml(text);

		if(className.equalsIgnoreCase("todays-special")){
			setText(html.toString().toLowerCase());//Todays Special needs to be lowercase
			setTypeface(HSNTypefaces.getHsnFontBold(getContext()));
		}else{
			setText(html.toString().toUpperCase());
			setTypeface(HSNTypefaces.getHsnFontSemiBold(getContext()));
		}
	}
}
