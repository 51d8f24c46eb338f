/*
 * Holds one product image: it works out an image recipe and a pixel dimension, adds a
 * ProductImageWidget with a placeholder of that size, and later loads the product's image URL into
 * it. A caller may pass a recipe and dimension it already has; inflateView keeps or recomputes
 * them, and the getters return them so later rows can reuse them. The load-failure callback and
 * populate share _productWidget: populate stores the current product, and on failure the callback
 * shows the missing-image drawable and marks that product, so later populates skip the network
 * load.
 */
package com.zennetor.android.library.widgets.product.images;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zennetor.android.library.enumerator.ImageRecipe;
import com.zennetor.android.library.helpers.image.HSNImageHlpr;
import com.zennetor.android.library.helpers.screen.HSNResHlpr;
import com.zennetor.android.library.models.Dimen;
import com.zennetor.android.library.models.pagelayout.ProductWidget;
import com.zennetor.android.library.widgets.images.BaseImageWidget;
import com.zennetor.android.library.widgets.images.ProductImageWidget;

public class ImageProductGridViewWidget extends RelativeLayout {
	// LOGGING
	private static final String LOG_TAG = "ImageListView";

	// VIEWS
	private final ViewGroup _parent;
	private ProductImageWidget _prodImageWidget = null;
	/**
	 * Starts as an empty ProductWidget, so a failure callback that fires before the first populate
	 * still has a non-null object to mark.
	 */
	private ProductWidget _productWidget = new ProductWidget();
	private ImageRecipe _knownImageRecipe;
	private Dimen _knownImageDimen;
	private final float _screenSizeMultiple;

	//CONSTRUCTOR--------------------------------------------------------------------
	public ImageProductGridViewWidget(Context context, ImageRecipe mdpiImageRecipe, ViewGroup parent, float screenSizeMultiple, ImageRecipe knownImageRecipe, Dimen knownImageDimen) {
		super(context);
		_parent = parent;
		_knownImageDimen = knownImageDimen;
		_knownImageRecipe = knownImageRecipe;
		_screenSizeMultiple = screenSizeMultiple;

		inflateView(mdpiImageRecipe,screenSizeMultiple);

	}

	/**
	 * Return the ImageRecipe for subsequent views so the recipe doesn't have
	 * to be worked out every time.
	 */
	public ImageRecipe getKnownImageReceipe(){
		return _knownImageRecipe;
	}

	public Dimen getKnownImageDimen(){
		return _knownImageDimen;
	}

	private void inflateView(ImageRecipe mdpiImageRecipe, float screenSizeMultiplier){

		// With a non-null mdpi recipe, a missing dimension or recipe recomputes both: the mdpi
		// width and height are scaled by the multiplier, and the recipe is looked up from the
		// result, replacing any recipe that was passed in.
		if(mdpiImageRecipe!=null && (_knownImageDimen==null || _knownImageRecipe==null)){

			Dimen mdpiImageDimen = new Dimen(mdpiImageRecipe.width(), mdpiImageRecipe.height());
			_knownImageDimen = HSNResHlpr.getScreenSizeImageLayoutDimen(mdpiImageDimen, screenSizeMultiplier);
			_knownImageRecipe = ImageRecipe.lookup(_knownImageDimen);

		}else if(_knownImageDimen!=null && _knownImageRecipe==null){
			// Reached only when mdpiImageRecipe is null and a dimension was passed without a
			// recipe, because a non-null mdpi recipe with a missing recipe takes the first branch.
			_knownImageRecipe = ImageRecipe.lookup(_knownImageDimen);
		}

		// When mdpiImageRecipe and the passed dimension are both null, AddImage receives a null
		// recipe and a null dimension.
		AddImage(_knownImageRecipe, _knownImageDimen, screenSizeMultiplier);

	}

	/**
	 * Add the image to the list view
	 */
	private void AddImage(ImageRecipe knownImageRecipe, Dimen knownImageDimen, float screenSizeMultiple){

		RelativeLayout.LayoutParams viewLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		viewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		_prodImageWidget = new ProductImageWidget(getContext(), 
				new BaseImageWidget.ImageCallback() {
			@Override
			public void imageFailedLoad(String _url) {
				// Uses the recipe the image widget reports, so the fallback drawable matches the
				// placeholder size.
				_prodImageWidget.setImageDrawable2(HSNImageHlpr.loadMissingImageDrawable_5_8_0(_prodImageWidget.getImageReceipe()));
				if(_productWidget != null)
					_productWidget.setImageFailedLoad();
			}
		}, false, screenSizeMultiple);

		_prodImageWidget.setBackgroundColor(Color.WHITE);
		addView(_prodImageWidget,viewLayoutParams);

		// Gives the image widget the resolved recipe and dimension before any URL is loaded into
		// it.
		_prodImageWidget.setImagePlaceHolder(knownImageRecipe, knownImageDimen);

	}

	/**
	 * productWidget and its image link are used without null checks, so both must be non-null; the
	 * two product views only call this after checking the product for null.
	 */
	public void populate(ProductWidget productWidget)
	{
		// The failure callback marks the product shown now.
		_productWidget = productWidget;
		// A product already marked as failed shows the missing-image drawable at once and skips
		// the lazy load.
		if(!productWidget.getImageFailedLoad()) {
			HSNImageHlpr.loadLazyImageByFullUrl_5_8_0(_prodImageWidget, productWidget.getImageLink().getUri());
		} else {
			_prodImageWidget.setImageDrawable2(HSNImageHlpr.loadMissingImageDrawable_5_8_0(_prodImageWidget.getImageReceipe()));
		}

	}

}
