/*
 * Gson reads the "Products" object into a Widget, reusing the grid's product, count and paging
 * fields.
 */
package com.zennetor.android.library.models.pagelayout;

import com.google.gson.annotations.SerializedName;

/**
 * One page of products, as the product list API answers it.
 */
public class ProductList {

	@SerializedName("Products")
	private Widget _products;

	public Widget getProducts() {
		return _products;
	}
}
