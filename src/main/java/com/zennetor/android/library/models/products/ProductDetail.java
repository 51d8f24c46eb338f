/*
 * Gson reads the "Images" array into a list of ProductDetailImage; the list is null when the
 * answer has no "Images" key.
 */
package com.zennetor.android.library.models.products;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/**
 * A product's details, as the product detail API answers them.
 */
public class ProductDetail {

	@SerializedName("Images")
	private ArrayList<ProductDetailImage> _images;

	public ArrayList<ProductDetailImage> getImages() {
		return _images;
	}
}
