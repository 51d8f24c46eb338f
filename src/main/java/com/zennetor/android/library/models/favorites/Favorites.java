/*
 * Gson fills the list from the FavoriteProducts key; the getter returns that same list, or null
 * when the key is missing.
 */
package com.zennetor.android.library.models.favorites;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The customer's favourites, as the favourites API answers them.
 */
public class Favorites {

	@SerializedName("FavoriteProducts")
	private List<FavoriteProduct> _favoriteProducts;

	public List<FavoriteProduct> getFavoriteProducts() {
		return _favoriteProducts;
	}
}
