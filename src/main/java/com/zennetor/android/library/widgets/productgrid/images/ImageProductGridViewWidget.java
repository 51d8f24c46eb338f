/*
 * Shows one product image inside a grid cell. The constructor settles an image recipe and size
 * from its arguments, then builds a ProductImageWidget with a placeholder of that size. populate
 * later starts a lazy load for a product or shows the missing-image drawable. The load-failure
 * callback and populate share _productWidget, so a failure marks the product populated last, and
 * later populate calls for that product skip the request. populate needs the image widget that the
 * constructor builds.
 */
package com.zennetor.android.library.widgets.productgrid.images;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zennetor.android.library.enumerator.ImageRecipe;
import com.zennetor.android.library.helpers.image.HSNImageHelper;
import com.zennetor.android.library.helpers.image.HSNImageHlpr;
import com.zennetor.android.library.helpers.log.HSNLog;
import com.zennetor.android.library.helpers.screen.HSNResHlpr;
import com.zennetor.android.library.models.Dimen;
import com.zennetor.android.library.models.pagelayout.ProductWidget;
import com.zennetor.android.library.widgets.images.BaseImageWidget;
import com.zennetor.android.library.widgets.images.ProductImageWidget;

public class ImageProductGridViewWidget extends RelativeLayout
{
	private static final String LOG_TAG = "ImageListView";

	private final float _screenSizeMultiple;
	private final ViewGroup _parent;
	private ProductImageWidget _prodImageWidget = null;
	/**
	 * Starts as an empty ProductWidget so that a failure before populate still has something to
	 * mark. populate replaces it.
	 */
	private ProductWidget _productWidget = new ProductWidget();

	private Dimen _knownImageDimen;
	private ImageRecipe _knownImageRecipe;

	public ImageProductGridViewWidget(Context c, ImageRecipe recipe, ViewGroup parent, float screenSizeMultiple, ImageRecipe knownImageRecipe, Dimen knownImageDimen)
	{
		super(c);
		_parent = parent;
		_knownImageDimen = knownImageDimen;
		_knownImageRecipe = knownImageRecipe;
		_screenSizeMultiple = screenSizeMultiple;

		inflateView(recipe, screenSizeMultiple);
	}

	public ImageRecipe getKnownImageRecipe()
	{
		return _knownImageRecipe;
	}

	public Dimen getKnownImageDimen ()
	{
		return _knownImageDimen;
	}

	private void inflateView (ImageRecipe recipe, float screenSizeMultiplier)
	{
		// A non-null recipe wins whenever either known value is missing. The dimen is recomputed
		// from the recipe scaled by the multiplier, which replaces a passed-in known dimen.
		if (recipe != null && (_knownImageDimen == null || _knownImageRecipe == null))
		{
			// The recipe's width and height are scaled by the helper, and the recipe is then
			// looked up from that scaled size, so the stored recipe can differ from the one passed
			// in.
			_knownImageDimen = HSNResHlpr.getScreenSizeImageLayoutDimen(new Dimen(recipe.width(), recipe.height()), screenSizeMultiplier);
			_knownImageRecipe = ImageRecipe.lookup(_knownImageDimen);
		}
		else if (_knownImageDimen != null && _knownImageRecipe == null)
			_knownImageRecipe = ImageRecipe.lookup(_knownImageDimen);

		AddImage(_knownImageRecipe, _knownImageDimen, screenSizeMultiplier);
	}

	private void AddImage(ImageRecipe recipe, Dimen dimen, float screenSizeMultiple)
	{
		RelativeLayout.LayoutParams pictureParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		pictureParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// On failure the callback logs the URL, swaps in the missing-image drawable for the
		// widget's own recipe and flags the current product.
		_prodImageWidget = new ProductImageWidget(getContext(), new BaseImageWidget.ImageCallback() 
		{

			@Override
			public void imageFailedLoad(String url)
			{
				HSNLog.logDebugMessage2("Image Failed Load", url);
				Drawable imageDrawable = HSNImageHlpr.loadMissingImageDrawable_5_8_0(_prodImageWidget.getImageReceipe());
				_prodImageWidget.setImageDrawable2(imageDrawable);
				if (_productWidget != null)
					_productWidget.setImageFailedLoad();
			}

		}, false, screenSizeMultiple);
		_prodImageWidget.setBackgroundColor(Color.WHITE);

		addView(_prodImageWidget, pictureParams);
		// The placeholder uses the resolved recipe and dimen, not the raw recipe argument.
		_prodImageWidget.setImagePlaceHolder(recipe, dimen);
	}

	public void populate(ProductWidget product)
	{
		// The failure callback marks the product shown now.
		_productWidget = product;
		// A product already flagged by the failure callback gets the missing-image drawable at
		// once instead of a second failed request.
		if (!product.getImageFailedLoad())
		{
			// The URL joins the image widget's recipe with the product's image link URI.
			HSNImageHlpr.loadLazyImageByFullUrl_5_8_0(_prodImageWidget, HSNImageHelper.GetImageUrlWithRecipe(_prodImageWidget.getImageReceipe(), product.getImageLink().getUri()));
		}
		else
			_prodImageWidget.setImageDrawable2(HSNImageHlpr.loadMissingImageDrawable_5_8_0(_prodImageWidget.getImageReceipe()));
	}

}
