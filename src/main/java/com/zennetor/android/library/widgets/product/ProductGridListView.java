/*
 * Builds one product row: a selectable white RelativeLayout with an image widget, plus a row to
 * its right that holds the name widget, then refills both from a ProductWidget each time
 * PopulateView is called. The constructor stores the mdpi image recipe and the screen multiplier
 * before calling inflateView, because inflateView reads them to size the image and to scale each
 * margin. Once the image widget is built, the recipe and dimension it worked out are copied into
 * this view's cache fields. PopulateView tags the row by selection state and hands a non-null
 * product to the image and name widgets.
 */
package com.zennetor.android.library.widgets.product;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zennetor.android.library.enumerator.ImageRecipe;
import com.zennetor.android.library.helpers.screen.HSNResHlpr;
import com.zennetor.android.library.helpers.screen.HSNScreen;
import com.zennetor.android.library.models.Dimen;
import com.zennetor.android.library.models.pagelayout.ProductWidget;
import com.zennetor.android.library.widgets.product.images.ImageProductGridViewWidget;

/**
 * ProductGridListView shows a product image with its name next to it.
 */

public class ProductGridListView extends RelativeLayout
{
    // MEMBER VARIABLES
    private final float _screenSizeMultiple;
    private ImageProductGridViewWidget _imageListViewWidget;
    private ProductGridNameWidget _productName = null;
    private final ImageRecipe _mdpiProductImageRecipe;
    private ImageRecipe _knownImageReceipe;
    /**
     * Null until inflateView copies it, together with _knownImageReceipe, from the image widget
     * once that widget has worked out its size.
     */
    private Dimen _knownImageDimen;

    // CONSTANTS AND CONFIGURATION
    private static final int	PRODUCT_NAME_MAX_LINES						= 2;
    private static final int MDPI_PRODUCT_IMAGE_TOP_MARGIN    			= 3;
    private static final int MDPI_PRODUCT_IMAGE_BOTTOM_MARGIN    		= 3;
    private static final int MDPI_PRODUCT_IMAGE_LEFT_MARGIN    			= 3;
    private static final int MDPI_PRODUCT_IMAGE_RIGHT_MARGIN    		= 3;
    private static final int MDPI_TABLE_TEXT_LAYOUT_MARGIN 				= 3;

    
    //CONSTRUCTOR--------------------------------------------------------------------
    public ProductGridListView(Context context, ImageRecipe mdpiImageRecipe, float screenSizeMultiple, ViewGroup parent){

    	super(context);
    	_mdpiProductImageRecipe =  mdpiImageRecipe;
    	_screenSizeMultiple =  screenSizeMultiple;
    	inflateView(parent);

    }

    public void inflateView(ViewGroup parent)
    {
		// setBackgroundColor on the next line replaces this selectable drawable with a plain white
		// ColorDrawable, so the row ends up white; the tile view keeps only the selectable
		// resource.
		setBackgroundResource(HSNScreen.getSelectabletItemBackgroundRes());
		setBackgroundColor(Color.WHITE);

        // IMAGE
        _imageListViewWidget = new ImageProductGridViewWidget(getContext(), _mdpiProductImageRecipe, 
        		parent, HSNResHlpr.getAppScreenSizeMultipler2(),_knownImageReceipe, _knownImageDimen);
        // Both cache fields are still null when the widget is built, so it derives its size from
        // the mdpi recipe, using the multiplier from getAppScreenSizeMultipler2 rather than
        // _screenSizeMultiple. The name row's RIGHT_OF rule points at this same id, so the two
        // values must change together.
        _imageListViewWidget.setId(561294);
        RelativeLayout.LayoutParams imageLayout = new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.WRAP_CONTENT, 
        		RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Each side passes the mdpi constant 3 together with _screenSizeMultiple, so all four
        // margins get the same pixel value.
        imageLayout.leftMargin = HSNResHlpr.getScreenSizeLayoutDimenInt(MDPI_PRODUCT_IMAGE_LEFT_MARGIN, _screenSizeMultiple);
        imageLayout.topMargin = HSNResHlpr.getScreenSizeLayoutDimenInt(MDPI_PRODUCT_IMAGE_TOP_MARGIN, _screenSizeMultiple);
        imageLayout.rightMargin = HSNResHlpr.getScreenSizeLayoutDimenInt(MDPI_PRODUCT_IMAGE_RIGHT_MARGIN, _screenSizeMultiple);
        imageLayout.bottomMargin = HSNResHlpr.getScreenSizeLayoutDimenInt(MDPI_PRODUCT_IMAGE_BOTTOM_MARGIN, _screenSizeMultiple);

        imageLayout.addRule(RelativeLayout.ALIGN_RIGHT);
        imageLayout.addRule(RelativeLayout.ALIGN_TOP);
        addView(_imageListViewWidget, imageLayout);

        // for all the sub images get the Recipe received after adding the first image
        if(_knownImageDimen==null){
        	 // inflateView runs only once, from the constructor, so this copy happens once per
        	 // row.
        	 _knownImageReceipe = _imageListViewWidget.getKnownImageReceipe();
             _knownImageDimen =_imageListViewWidget.getKnownImageDimen();
        }

        // product name
        RelativeLayout tableRow = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams rowLayout = new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.WRAP_CONTENT, 
        		RelativeLayout.LayoutParams.WRAP_CONTENT);

        int leftMarginPx = HSNResHlpr.getScreenSizeLayoutDimenInt(MDPI_TABLE_TEXT_LAYOUT_MARGIN, _screenSizeMultiple);
        // One scaled value is used on all four sides, not only the left one the variable name
        // suggests.
        rowLayout.setMargins(leftMarginPx, leftMarginPx, leftMarginPx, leftMarginPx);
        rowLayout.addRule(RelativeLayout.RIGHT_OF, 561294);

        addView(tableRow, rowLayout);
        // The name is limited to PRODUCT_NAME_MAX_LINES (2) lines and uses MATCH_PARENT width, so
        // it fills the wrap-content tableRow.
        _productName = new ProductGridNameWidget(getContext(),false, _screenSizeMultiple, PRODUCT_NAME_MAX_LINES);
        _productName.setId(561291);
        RelativeLayout.LayoutParams textLayout = new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.MATCH_PARENT, 
        		RelativeLayout.LayoutParams.WRAP_CONTENT);
        tableRow.addView(_productName, textLayout);

    }

    private void hideAllNotRequired(){    	
    }

    /**
     * Refills a row that may be reused; when productWidget is null nothing is cleared, so the
     * previous image and name stay on screen.
     */
    public void PopulateView(View view,ProductWidget productWidget, int position)
    {
		hideAllNotRequired();

		// For a selected product at position 4 the tag becomes "selected_4"; a null or unselected
		// product gets "not_selected".
		if(productWidget != null && productWidget.getIsSelected()) {
			setTag( String.format("selected_%s", position) );

		}else {
			setTag("not_selected");
		}
		
		if (productWidget != null) 
        {
        	_imageListViewWidget.populate(productWidget);
        	_productName.populate(productWidget);

	    }

     }

}
