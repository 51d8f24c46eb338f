/*
 * Wraps one product id that Gson maps to the ProductId key; the public constructor also allows
 * building one in code.
 */
package com.zennetor.android.library.models.favorites;

import com.google.gson.annotations.SerializedName;

/**
 * One favourite product.
 */
public class FavoriteProduct {

	@SerializedName("ProductId")
	private Integer _productId;

	public FavoriteProduct(Integer productId) {
		_productId = productId;
	}

	public Integer getProductId() {
		return _productId;
	}
}
