/*
 * Holds a grid's products in the adapter's own list, together with the image recipe and screen
 * size multiple that subclasses pass to every cell they build. Resource id 0 is passed because
 * subclasses create their cells themselves.
 */
package com.zennetor.android.library.adapters.productgrid;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.zennetor.android.library.enumerator.ImageRecipe;
import com.zennetor.android.library.models.pagelayout.ProductWidget;

import java.util.ArrayList;

/**
 * The products of a grid, one cell each; the list and tile grids build their own cells. Pages
 * loaded later are appended with addAll.
 */
public abstract class ProductGridBaseAdapter extends ArrayAdapter<ProductWidget> {

	protected final ImageRecipe _imageRecipe;
	/**
	 * Given unchanged to each cell that subclasses create.
	 */
	protected final float _screenSizeMultiple;

	public ProductGridBaseAdapter(Context context, ArrayList<ProductWidget> products, ImageRecipe imageRecipe, float screenSizeMultiple) {
		// A copy, so appended pages do not change the caller's list.
		super(context, 0, new ArrayList<ProductWidget>(products));
		_imageRecipe = imageRecipe;
		_screenSizeMultiple = screenSizeMultiple;
	}
}
