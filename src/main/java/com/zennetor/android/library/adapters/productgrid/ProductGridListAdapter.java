/*
 * Builds a ProductGridListView for each list row, or reuses one the list hands back, and fills it
 * with the product at that position.
 */
package com.zennetor.android.library.adapters.productgrid;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zennetor.android.library.enumerator.ImageRecipe;
import com.zennetor.android.library.models.pagelayout.ProductWidget;
import com.zennetor.android.library.widgets.productgrid.ProductGridListView;

import java.util.ArrayList;

/**
 * One product per row of a list grid.
 */
public class ProductGridListAdapter extends ProductGridBaseAdapter {

	public ProductGridListAdapter(Context context, ArrayList<ProductWidget> products, ImageRecipe imageRecipe, float screenSizeMultiple) {
		super(context, products, imageRecipe, screenSizeMultiple);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductGridListView cell;
		if (convertView instanceof ProductGridListView) {
			cell = (ProductGridListView) convertView;
		} else {
			// A new cell gets the adapter's recipe and multiple. A reused cell keeps the ones it
			// was built with, and these match because both fields are final.
			cell = new ProductGridListView(getContext(), _imageRecipe, _screenSizeMultiple, parent);
		}
		// The cell is passed to itself as the view to fill, and the adapter position goes with the
		// product.
		cell.PopulateView(cell, getItem(position), position);
		return cell;
	}
}
