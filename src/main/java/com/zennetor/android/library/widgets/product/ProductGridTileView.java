/*
 * Builds one product tile: a RelativeLayout with the selectable item background, an image widget,
 * and a row to its right that holds the name widget, then refills both from a ProductWidget in
 * PopulateView. The constructor sets the mdpi recipe and the screen multiplier before calling
 * inflateView, which reads them to size the image and scale the margins. This class passes its
 * known recipe and dimension fields to the image widget but never assigns them, so every tile's
 * image widget works out its own size from the mdpi recipe. PopulateView sets a selection tag and
 * forwards a non-null product to both child widgets.
 */
package com.zennetor.android.library.widgets.product;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zennetor.android.library.enumerator.ImageRecipe;
import com.zennetor.android.library.helpers.screen.HSNResHlpr;
import com.zennetor.android.library.helpers.screen.HSNScreen;
import com.zennetor.android.library.models.Dimen;
import com.zennetor.android.library.models.pagelayout.ProductWidget;
import com.zennetor.android.library.widgets.product.images.ImageProductGridViewWidget;

public class ProductGridTileView extends RelativeLayout
{
	// OTHER CONSTANTS
	private static final int PRODUCT_NAME_MAX_LINES							= 2;
	private static final int PRODUCT_PRICE_MAX_LINES						= 2;
	private static final int PRODUCT_PRICE_2_LINE_PADDING					= 2;

	private static final int MDPI_PRODUCT_IMAGE_TOP_MARGIN    				= 3;
	private static final int MDPI_PRODUCT_IMAGE_BOTTOM_MARGIN    			= 3;
	private static final int MDPI_PRODUCT_IMAGE_LEFT_MARGIN    				= 3;
	private static final int MDPI_PRODUCT_IMAGE_RIGHT_MARGIN    			= 3;

	private static final int MDPI_PADDING																	= 2;
	private static final int MDPI_TABLE_TEXT_LAYOUT_MARGIN 								= 3;
	private static final int MDPI_BOTTOM_PADDING													= 10;


	// MEMBER VARIABLES
	private final ImageRecipe _mdpiProductImageRecipe;
	private float _screenSizeMultiple;
	private ImageProductGridViewWidget _imageListViewWidget;
	private ProductGridNameWidget _productName = null;
	private ImageRecipe _knownImageReceipe;
	private Dimen _knownImageDimen;

	//CONSTRUCTOR--------------------------------------------------------------------
	public ProductGridTileView(Context context, ImageRecipe mdpiImageRecipe, float screenSizeMultiple, ViewGroup parent){

		super(context);

		_mdpiProductImageRecipe =  mdpiImageRecipe;
		_screenSizeMultiple =  screenSizeMultiple;

		inflateView(parent);

	}
	//INFLATE SUB VIEW-------------------------------------------------------------------
	private void inflateView(ViewGroup parent){

		// This is the only background the tile sets; unlike the list row, no white colour is
		// applied on top of it.
		setBackgroundResource(HSNScreen.getSelectabletItemBackgroundRes());

		// IMAGE
		_imageListViewWidget = new ImageProductGridViewWidget(getContext(), _mdpiProductImageRecipe, parent,HSNResHlpr.getAppScreenSizeMultipler2(),
				_knownImageReceipe, _knownImageDimen);
		// The RIGHT_OF rule on the name row refers to this id, so the two must stay equal.
		_imageListViewWidget.setId(561294);
		RelativeLayout.LayoutParams imageLayout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		// Every margin scales the same mdpi value 3 with _screenSizeMultiple, while the image
		// widget itself is sized with getAppScreenSizeMultipler2.
		imageLayout.leftMargin = HSNResHlpr.getScreenSizeLayoutDimenInt(MDPI_PRODUCT_IMAGE_LEFT_MARGIN, _screenSizeMultiple);
		imageLayout.topMargin = HSNResHlpr.getScreenSizeLayoutDimenInt(MDPI_PRODUCT_IMAGE_TOP_MARGIN, _screenSizeMultiple);
		imageLayout.rightMargin = HSNResHlpr.getScreenSizeLayoutDimenInt(MDPI_PRODUCT_IMAGE_RIGHT_MARGIN, _screenSizeMultiple);
		imageLayout.bottomMargin = HSNResHlpr.getScreenSizeLayoutDimenInt(MDPI_PRODUCT_IMAGE_BOTTOM_MARGIN, _screenSizeMultiple);

		imageLayout.addRule(RelativeLayout.ALIGN_RIGHT);
		imageLayout.addRule(RelativeLayout.ALIGN_TOP);
		addView(_imageListViewWidget, imageLayout);

		// product name
		RelativeLayout tableRow = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams rowLayout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		int leftMarginPx = HSNResHlpr.getScreenSizeLayoutDimenInt(MDPI_TABLE_TEXT_LAYOUT_MARGIN, _screenSizeMultiple);
		rowLayout.setMargins(leftMarginPx, leftMarginPx, leftMarginPx, leftMarginPx);
		// Anchors the name row to id 561294 so the text lays out to the right of the image.
		rowLayout.addRule(RelativeLayout.RIGHT_OF, 561294);

		addView(tableRow, rowLayout);
		// The name wraps to at most 2 lines and fills the row's width through the MATCH_PARENT
		// params below.
		_productName = new ProductGridNameWidget(getContext(),false, _screenSizeMultiple, PRODUCT_NAME_MAX_LINES);
		_productName.setId(561291);
		RelativeLayout.LayoutParams textLayout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		tableRow.addView(_productName, textLayout);

	}

	/**
	 * Returns the inner image widget.
	 */
	public ImageProductGridViewWidget get_imageListViewWidget() {
		// Returns the same child instance that PopulateView fills, so changes made through it
		// remain after later populates.
		return _imageListViewWidget;
	}

	/**
	 * Does nothing.
	 */
	public void hideViews() {
	}

	/*
	 * Currently hides nothing.
	 */
	private void hideAllNotRequired(){    	
	}

	//POPULATE SUB VIEW-------------------------------------------------------------------
	public void PopulateView(View convertView,ProductWidget productWidget, int position)
	{
		hideAllNotRequired();

		// For example, a selected product at position 7 is tagged "selected_7"; an unselected or
		// null product is tagged "not_selected".
		if(productWidget != null && productWidget.getIsSelected()) {
			setTag( String.format("selected_%s", position) );

		}else {
			setTag("not_selected");
		}

		// A null product leaves the image and name from the previous populate unchanged.
		if (productWidget != null) 
		{
			_imageListViewWidget.populate(productWidget);
			_productName.populate(productWidget);

		}

	}

}
