/*
 * Serves as the base image view: a FIT_CENTER ImageView that carries the image recipe, an optional
 * failed-load callback and the two scaling settings its subclasses read. Once setPixelDimen has
 * given a size, onMeasure reports exactly that size and ignores the parent's constraints, so the
 * view holds its place while the image loads. With no size it measures as a plain ImageView.
 */
package com.zennetor.android.library.widgets.images;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.zennetor.android.library.enumerator.ImageRecipe;
import com.zennetor.android.library.models.Dimen;

/**
 * Image view of the app: it knows the image size recipe it shows, and can reserve a fixed size
 * in pixels before its image arrives. Sizes given in mdpi units are scaled by the density only,
 * or by the density and the screen-size multiple.
 */
public class BaseImageWidget extends ImageView {

	/**
	 * Told when the image from a URL could not be loaded.
	 */
	public interface ImageCallback {
		void imageFailedLoad(String url);
	}

	private final ImageCallback _imageCallback;
	/**
	 * Read by subclasses to turn mdpi sizes into pixels; this class does no scaling itself.
	 */
	protected final boolean _densityOnly;
	protected final float _screenSizeMultiplier;
	private ImageRecipe _imageRecipe = null;
	/**
	 * Null until setPixelDimen is called, and null again whenever it is passed null.
	 */
	private Dimen _dimen = null;

	public BaseImageWidget(Context context, ImageCallback imageCallback, boolean densityOnly, float screenSizeMultiplier) {
		super(context);
		_imageCallback = imageCallback;
		_densityOnly = densityOnly;
		_screenSizeMultiplier = screenSizeMultiplier;
		setScaleType(ScaleType.FIT_CENTER);
	}

	/**
	 * The callback that an image loader tells of a failed load; may be null.
	 */
	public ImageCallback getImageCallback() {
		return _imageCallback;
	}

	public ImageRecipe getImageReceipe() {
		return _imageRecipe;
	}

	protected void setImageRecipe(ImageRecipe recipe) {
		_imageRecipe = recipe;
	}

	/**
	 * Fixes the view's size in pixels; null lets the layout size it.
	 */
	protected void setPixelDimen(Dimen dimen) {
		_dimen = dimen;
		// Without requestLayout, a new size would only take effect at some later layout pass.
		requestLayout();
	}

	public void setImageDrawable2(Drawable drawable) {
		setImageDrawable(drawable);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (_dimen == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			// For example, a Dimen of 500 by 500 measures as 500 by 500 pixels even inside a
			// 300-pixel parent, because the measure specs are not consulted.
			setMeasuredDimension(_dimen.getWidth(), _dimen.getHeight());
		}
	}
}
