/*
 * Builds a ProductGridTileView for each grid cell, or reuses one the grid hands back, and fills it
 * with the product at that position.
 */
package com.zennetor.android.library.adapters.productgrid;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zennetor.android.library.enumerator.ImageRecipe;
import com.zennetor.android.library.models.pagelayout.ProductWidget;
import com.zennetor.android.library.widgets.productgrid.ProductGridTileView;

import java.util.ArrayList;

/**
 * One product per cell of a tile grid.
 */
public class ProductGridTileAdapter extends ProductGridBaseAdapter {

	public ProductGridTileAdapter(Context context, ArrayList<ProductWidget> products, ImageRecipe imageRecipe, float screenSizeMultiple) {
		super(context, products, imageRecipe, screenSizeMultiple);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductGridTileView cell;
		if (convertView instanceof ProductGridTileView) {
			cell = (ProductGridTileView) convertView;
		} else {
			// A new tile gets the adapter's recipe and multiple. A recycled tile keeps the ones it
			// was built with, and these match because both fields are final.
			cell = new ProductGridTileView(getContext(), _imageRecipe, _screenSizeMultiple, parent);
		}
		// The tile is passed to itself as the view to fill, and the adapter position goes with the
		// product.
		cell.PopulateView(cell, getItem(position), position);
		return cell;
	}
}
