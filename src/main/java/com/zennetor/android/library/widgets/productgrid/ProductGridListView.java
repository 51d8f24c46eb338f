/*
 * Builds one product cell in code and fills it from a ProductWidget. The cell has a header row,
 * with the callout badge on the left and the favorite heart on the right, then an image block
 * below the header and a text column to the right of the image. The text column stacks name,
 * price, flex pay, rating, note and more-colors views with BELOW rules. PopulateView first hides
 * the optional views, then lets each child's populate set its own content and visibility, and tags
 * the cell with its selection state.
 */
package com.zennetor.android.library.widgets.productgrid;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zennetor.android.library.R;
import com.zennetor.android.library.enumerator.ImageRecipe;
import com.zennetor.android.library.helpers.HSNColors;
import com.zennetor.android.library.helpers.screen.HSNResHlpr;
import com.zennetor.android.library.helpers.screen.HSNScreen;
import com.zennetor.android.library.models.Dimen;
import com.zennetor.android.library.models.pagelayout.ProductWidget;
import com.zennetor.android.library.widgets.productgrid.images.ImageProductGridViewWidget;

public class ProductGridListView extends RelativeLayout {

	/**
	 * These are MDPI base values. Margins are scaled by _screenSizeMultiple through
	 * getScreenSizeLayoutDimenInt, while the favorite icon size and the header paddings go through
	 * getDensityOnlyLayoutDimenInt.
	 */
	private static final int MDPI_TABLE_TEXT_LAYOUT_MARGIN = 3;
	private static final int MDPI_PRODUCT_IMAGE_LEFT_MARGIN = 3;
	private static final int MDPI_PRODUCT_IMAGE_TOP_MARGIN = 3;
	private static final int MDPI_PRODUCT_IMAGE_RIGHT_MARGIN = 3;
	private static final int MDPI_PRODUCT_IMAGE_BOTTOM_MARGIN = 3;
	
	private static final int MDPI_IS_FAV_ICON_WIDTH = 60;
	private static final int MDPI_IS_FAV_ICON_HEIGHT = 60;

	/**
	 * Line limits passed to the text widgets' constructors: the name may wrap to two lines, and
	 * the others stay on one.
	 */
	private static final int PRODUCT_NAME_MAX_LINES = 2;
	private static final int PRODUCT_FLEXPAY_MAX_LINES = 1;
	private static final int PRODUCT_NOTE_MAX_LINES = 1;
	private static final int PRODUCT_MORE_COLORS_MAX_LINES = 1;
	
	
	private final float _screenSizeMultiple;
	private final ImageRecipe _mdpiProductImageRecipe;
	
	/**
	 * This constructor always sets both to null, and they are passed as they are to
	 * ImageProductGridViewWidget.
	 */
	private final ImageRecipe _knownImageReceipe;
	private final Dimen _knownImageDimen;
	
	
	/**
	 * The child widgets are created once in inflateView and reused by every PopulateView call.
	 */
	private ProductGridCalloutWidget _callOut = null;
	private ImageProductGridViewWidget _imageListViewWidget;
	private ProductGridNameWidget _productName = null;
	private ProductGridPriceWidget _productPrice;
	private ProductGridFlexPayWidget _flexPay = null;
	private ProductGridNoteWidget _note = null;
	private ProductGridMoreColors _moreColors = null;
	private ProductGridRatingWidget _ratingsWidget;
	private ProductGridFavoriteWidget _favorite = null;
	
	/**
	 * The parent view group is not stored; it is only passed through to the image widget.
	 */
	public ProductGridListView(Context context, ImageRecipe mdpiSmallProductImageRecipe, float appScreenSizeMultipler, ViewGroup parentViewGroup) {
		super(context);
		_mdpiProductImageRecipe = mdpiSmallProductImageRecipe;
		_screenSizeMultiple = appScreenSizeMultipler;
		_knownImageReceipe = null;
		_knownImageDimen = null;
		inflateView(parentViewGroup);
	}
	
	public void inflateView(ViewGroup parentViewGroup){
		//by default the grid listview cell is selectable
		setBackgroundResource(HSNScreen.getSelectabletItemBackgroundRes());
		setBackgroundColor(HSNColors.getHsnWhite(getContext()));
		
		// Each child gets an id because RelativeLayout rules such as BELOW and RIGHT_OF find their
		// anchors by id among siblings.
		setId(R.id.ll_product_grid_max_layout);
		
		//header wrapper
		RelativeLayout headerLayout = new RelativeLayout(this.getContext());
		headerLayout.setId(R.id.ll_product_grid_max_header_layout);
		LayoutParams headerLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The header spans the cell width with an equal margin on all sides, so the favorite icon
		// aligned to the parent's right sits at the header's right edge.
		int margin = HSNResHlpr.getScreenSizeLayoutDimenInt(MDPI_TABLE_TEXT_LAYOUT_MARGIN, _screenSizeMultiple);
		headerLayoutParams.setMargins(margin, margin, margin, margin);
		headerLayoutParams.addRule(RelativeLayout.ALIGN_TOP);
		addView(headerLayout,headerLayoutParams);
		
		_callOut = new ProductGridCalloutWidget(this.getContext(),false, _screenSizeMultiple);
		_callOut.setId(R.id.tv_product_grid_max_callout);
		// Horizontal padding of 10 and vertical padding of 4, in density-only units, leave room
		// for the badge color around its text.
		_callOut.setPadding(HSNResHlpr.getDensityOnlyLayoutDimenInt(10), 
				HSNResHlpr.getDensityOnlyLayoutDimenInt(4),
				HSNResHlpr.getDensityOnlyLayoutDimenInt(10),
				HSNResHlpr.getDensityOnlyLayoutDimenInt(4));
		LayoutParams calloutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		calloutParams.addRule(RelativeLayout.ALIGN_TOP);
		headerLayout.addView(_callOut, calloutParams);
		
		_favorite = new ProductGridFavoriteWidget(this.getContext());
		_favorite.setId(R.id.iv_product_grid_max_fav_icon);
		_favorite.setPadding(HSNResHlpr.getDensityOnlyLayoutDimenInt(10), 
				HSNResHlpr.getDensityOnlyLayoutDimenInt(4),
				HSNResHlpr.getDensityOnlyLayoutDimenInt(10),
				HSNResHlpr.getDensityOnlyLayoutDimenInt(4));
		// The heart's box is 60 by 60 density-only units, and the 10/4 padding above is included
		// in that box.
		LayoutParams favoriteParams = new LayoutParams(HSNResHlpr.getDensityOnlyLayoutDimenInt(MDPI_IS_FAV_ICON_WIDTH), HSNResHlpr.getDensityOnlyLayoutDimenInt(MDPI_IS_FAV_ICON_HEIGHT));
		favoriteParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		headerLayout.addView(_favorite, favoriteParams);
		
		//wrapper for image
		RelativeLayout productImageWrapper = new RelativeLayout(this.getContext());
		productImageWrapper.setId(R.id.ll_product_grid_max_image_layout);
		LayoutParams productImageWrapperParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// The wrapper margin reuses the right-margin constant; all four image margin constants are
		// 3, so the result is the same.
		margin = HSNResHlpr.getScreenSizeLayoutDimenInt(MDPI_PRODUCT_IMAGE_RIGHT_MARGIN, _screenSizeMultiple);
		productImageWrapperParams.setMargins(margin, margin, margin, margin);
		productImageWrapperParams.addRule(RelativeLayout.ALIGN_RIGHT);
		productImageWrapperParams.addRule(RelativeLayout.BELOW, R.id.ll_product_grid_max_header_layout);
		addView(productImageWrapper,productImageWrapperParams);
		
		_imageListViewWidget = new ImageProductGridViewWidget(this.getContext(), _mdpiProductImageRecipe, parentViewGroup, HSNResHlpr.getAppScreenSizeMultipler2(),_knownImageReceipe,_knownImageDimen);
		_imageListViewWidget.setId(R.id.iv_product_grid_max_image);
		LayoutParams imageListViewParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		imageListViewParam.leftMargin = HSNResHlpr.getScreenSizeLayoutDimenInt(MDPI_PRODUCT_IMAGE_LEFT_MARGIN, _screenSizeMultiple);
		imageListViewParam.topMargin = HSNResHlpr.getScreenSizeLayoutDimenInt(MDPI_PRODUCT_IMAGE_TOP_MARGIN, _screenSizeMultiple);
		imageListViewParam.rightMargin = HSNResHlpr.getScreenSizeLayoutDimenInt(MDPI_PRODUCT_IMAGE_RIGHT_MARGIN, _screenSizeMultiple);
		imageListViewParam.bottomMargin = HSNResHlpr.getScreenSizeLayoutDimenInt(MDPI_PRODUCT_IMAGE_BOTTOM_MARGIN, _screenSizeMultiple);
		imageListViewParam.addRule(RelativeLayout.BELOW, R.id.tv_product_grid_max_callout);
		imageListViewParam.addRule(RelativeLayout.BELOW, R.id.iv_product_grid_max_fav_icon);
		productImageWrapper.addView(_imageListViewWidget,imageListViewParam);
		
		//wrapper for text
		RelativeLayout productWrapperRelLayout = new RelativeLayout(this.getContext());
		productWrapperRelLayout.setId(R.id.ll_product_grid_max_textview_layout);
		LayoutParams productWrapperRelLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		margin = HSNResHlpr.getScreenSizeLayoutDimenInt(MDPI_TABLE_TEXT_LAYOUT_MARGIN, _screenSizeMultiple);
		productWrapperRelLayoutParams.setMargins(margin, margin, margin, margin);
		// RIGHT_OF the image wrapper and BELOW the header place the text column beside the image
		// rather than under it.
		productWrapperRelLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.ll_product_grid_max_image_layout);
		productWrapperRelLayoutParams.addRule(RelativeLayout.BELOW, R.id.ll_product_grid_max_header_layout);
		addView(productWrapperRelLayout,productWrapperRelLayoutParams);
		
		
		_productName = new ProductGridNameWidget(getContext(), false, _screenSizeMultiple,PRODUCT_NAME_MAX_LINES);
		_productName.setId(R.id.tv_product_grid_max_name);
		RelativeLayout.LayoutParams productNameParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		productWrapperRelLayout.addView(_productName, productNameParams);
		
		_productPrice = new ProductGridPriceWidget(this.getContext(),false, _screenSizeMultiple);
		_productPrice.setId(R.id.tv_product_grid_max_price);
		LayoutParams productPriceParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Each text view sits BELOW the one before it. When an anchor is GONE, RelativeLayout
		// follows that anchor's own BELOW rule, so a hidden flex-pay line lets the rating move up
		// under the price instead of leaving a gap.
		productPriceParams.addRule(RelativeLayout.BELOW, R.id.tv_product_grid_max_name);
		productWrapperRelLayout.addView(_productPrice, productPriceParams);
		
		_flexPay = new ProductGridFlexPayWidget(this.getContext(),false, _screenSizeMultiple, PRODUCT_FLEXPAY_MAX_LINES);
		_flexPay.setId(R.id.tv_product_grid_max_flexpay);
		LayoutParams flexPayParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		flexPayParams.addRule(RelativeLayout.BELOW, R.id.tv_product_grid_max_price);
		productWrapperRelLayout.addView(_flexPay, flexPayParams);

		_ratingsWidget = new ProductGridRatingWidget(this.getContext(),false, _screenSizeMultiple);
		_ratingsWidget.setId(R.id.tv_product_grid_max_rating);
		LayoutParams ratingWidgetParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ratingWidgetParams.addRule(RelativeLayout.BELOW, R.id.tv_product_grid_max_flexpay);
		productWrapperRelLayout.addView(_ratingsWidget, ratingWidgetParams);

		_note = new ProductGridNoteWidget(this.getContext(), false, _screenSizeMultiple, PRODUCT_NOTE_MAX_LINES);
		_note.setId(R.id.tv_product_grid_max_note);
		LayoutParams productNoteParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		productNoteParams.addRule(RelativeLayout.BELOW, R.id.tv_product_grid_max_rating);
		productWrapperRelLayout.addView(_note, productNoteParams);

		_moreColors = new ProductGridMoreColors(getContext(), false, _screenSizeMultiple, PRODUCT_MORE_COLORS_MAX_LINES);
		_moreColors.setId(R.id.tv_product_grid_max_more_colors);
		LayoutParams moreColor = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		moreColor.addRule(RelativeLayout.BELOW, R.id.tv_product_grid_max_note);
		productWrapperRelLayout.addView(_moreColors, moreColor);
		
	}
	
	
	
	/**
	 * Resets the optional views so that a reused cell shows none of the previous product's
	 * callout, flex pay, rating or note unless this product's populate makes them visible again.
	 */
	private void hideAllNotRequired()
	{
		_flexPay.setVisibility(View.GONE);
		_ratingsWidget.setVisibility(View.GONE);
	
		//since the note field is a free form note on what to display
		//	even if the note is empty populate still hide the view so no extra line space added to view
		_callOut.setVisibility(View.GONE);
		_note.setVisibility(View.GONE);
	}
	
	
	public void PopulateView(View convertView, ProductWidget productWidget, int arrayPosition){
		
		hideAllNotRequired();
		
		// A selected product gets the tag "selected_" plus its position, for example "selected_4"
		// at position 4; a null or unselected product gets "not_selected".
		if(productWidget != null && productWidget.getIsSelected()){
			setTag(String.format("selected_%s", arrayPosition));
		}else{
			setTag("not_selected");
		}
	    
		// With a null product, the four views hidden above stay hidden and the other children keep
		// their previous content.
		if(productWidget != null)
		{
			_callOut.populate(productWidget);
	    	_imageListViewWidget.populate(productWidget);
	    	_productName.populate(productWidget);
	    	_productPrice.populate(productWidget);
	    	_flexPay.populate(productWidget);
	    	_ratingsWidget.populate(productWidget);
	    	_note.populate(productWidget);
	    	_moreColors.populate(productWidget);
	    	// The favorite widget must be populated before its heart is clicked, because its click
	    	// handler reads the ids stored by this call.
	    	_favorite.populate(productWidget);
		}
	}
}
