/*
 * Fills a centred ViewFlipper with one ProductImageWidget per product image. Each image is given
 * the largest square the usable display holds and is loaded lazily at the zoom recipe. A
 * GestureDetector on the layout's touches turns flings into showNext or showPrevious. onRotation
 * resizes the existing images without reloading them.
 */
package com.zennetor.android.library.widgets.product.altimages;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.zennetor.android.library.enumerator.ImageRecipe;
import com.zennetor.android.library.helpers.image.HSNImageHelper;
import com.zennetor.android.library.helpers.image.HSNImageHlpr;
import com.zennetor.android.library.helpers.screen.HSNScreen;
import com.zennetor.android.library.models.Dimen;
import com.zennetor.android.library.models.products.ProductDetailImage;
import com.zennetor.android.library.widgets.images.ProductImageWidget;

import java.util.ArrayList;

/**
 * A product's images at their large size, one at a time, as big as the screen allows; a swipe
 * to the left shows the next image and a swipe to the right the one before.
 */
public class AltImgZoomFlipperWithVideoWidget extends RelativeLayout {

	/**
	 * Used for both the placeholder and the image URL, so it is changed in one place.
	 */
	private static final ImageRecipe ZOOM_IMAGE_RECIPE = ImageRecipe.icn500;

	private final float _screenSizeMultiplier;
	private final ViewFlipper _flipper;
	private final GestureDetector _gestureDetector;

	public AltImgZoomFlipperWithVideoWidget(Context context, float screenSizeMultiplier) {
		super(context);
		_screenSizeMultiplier = screenSizeMultiplier;

		_flipper = new ViewFlipper(context);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(_flipper, params);

		_gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event keeps the detector receiving the rest of the gesture;
				// returning false here would lose the fling.
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Only the sign of the horizontal speed counts, so any fling flips, even a mostly
				// vertical one. A finger moving left gives a negative speed and the next image;
				// zero counts as backwards. ViewFlipper wraps around at either end.
				if (velocityX < 0) {
					_flipper.showNext();
				} else {
					_flipper.showPrevious();
				}
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector goes first; the layout's own handling runs only when the detector declines
		// the event.
		return _gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}

	public void populate(ArrayList<ProductDetailImage> images) {
		// Cleared first, so populating again replaces the images instead of adding to them.
		_flipper.removeAllViews();
		for (ProductDetailImage image : images) {
			final ProductImageWidget imageWidget = new ProductImageWidget(getContext(), null, false, _screenSizeMultiplier);
			// The size is reserved before the load starts, so each child already has its full
			// square while the image is on its way.
			imageWidget.setImagePlaceHolder(ZOOM_IMAGE_RECIPE, getImageDimen());
			_flipper.addView(imageWidget);
			HSNImageHlpr.loadLazyImageByFullUrl_5_8_0(imageWidget, HSNImageHelper.GetImageUrlWithRecipe(ZOOM_IMAGE_RECIPE, image.getName()));
		}
	}

	/**
	 * The images take the new screen's size; the image shown stays.
	 */
	public void onRotation() {
		for (int i = 0; i < _flipper.getChildCount(); i++) {
			((ProductImageWidget) _flipper.getChildAt(i)).setImagePlaceHolder(ZOOM_IMAGE_RECIPE, getImageDimen());
		}
	}

	/**
	 * The largest square the screen holds.
	 */
	private Dimen getImageDimen() {
		// For example, a usable display of 1024 by 700 gives a 700 by 700 square.
		int side = Math.min(HSNScreen.getUsableDisplayWidth2(), HSNScreen.getUsableDisplayHeight2());
		return new Dimen(side, side);
	}
}
