/*
 * Fills the list and tile product cells with a product fetched from the stub server and checks
 * their texts, rating, flag, layout, image, favourite heart and density scaling. product queues a
 * Volley GsonRequest, waits for the parsed list and picks a product by identity. text reads a
 * TextView only when it is visible. The heart test snapshots the HSNFavorites singleton's
 * Favorites object before each change and waits until the server's answer replaces it, before
 * checking membership.
 */
package com.zennetor.android.library.widgets.productgrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zennetor.android.library.R;
import com.zennetor.android.library.enumerator.ImageRecipe;
import com.zennetor.android.library.helpers.favs.HSNFavorites;
import com.zennetor.android.library.helpers.volley.VolleySingleton;
import com.zennetor.android.library.models.favorites.FavoriteProduct;
import com.zennetor.android.library.models.favorites.Favorites;
import com.zennetor.android.library.models.pagelayout.ProductList;
import com.zennetor.android.library.models.pagelayout.ProductWidget;
import com.zennetor.android.library.persistance.GsonRequest;
import com.zennetor.android.library.widgets.images.ProductImageWidget;
import com.zennetor.android.tablet.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;

/**
 * A product cell of the grid (list and tile) filled with a product from the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductGridCellTest extends AppTest {

	/**
	 * JUnit makes a new test instance for every test method, so each test gets its own activity
	 * that has been set up.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/** The product with the id from the stub server's product list of a category. */
	private ProductWidget product(String category, int identity) throws Exception {
		// One element, filled by the Volley listener and polled by the lambda below, which can
		// only capture effectively final locals.
		final Object[] done = {null};
		VolleySingleton.getInstance(app).addToRequestQueue(new GsonRequest<ProductList>(
				server.getBaseUrl() + "/api/product-list/" + category, ProductList.class, new HashMap<String, String>(),
				new Response.Listener<ProductList>() {
					@Override
					public void onResponse(ProductList response) {
						done[0] = response;
					}
				}, null));
		waitFor(() -> done[0] != null);
		// A linear scan by identity; the method returns null when the category has no such
		// product.
		for (ProductWidget product : ((ProductList) done[0]).getProducts().getProductWidgets()) {
			if (product.getIdentity() == identity) {
				return product;
			}
		}
		return null;
	}

	private static String text(View cell, int id) {
		TextView view = (TextView) cell.findViewById(id);
		// Returning null for a view that is not visible lets each text assertion also check
		// visibility. The cast assumes the id belongs to a TextView.
		return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
	}

	@Test
	public void cellsShowTheProductsNamePriceRatingAndFlag() throws Exception {
		ProductWidget ring = product("JW0010", 400123);
		assertNotNull(ring);

		ProductGridListView listCell = new ProductGridListView(activity, ImageRecipe.icn126, 1f, null);
		listCell.PopulateView(null, ring, 0);
		assertEquals("Sapphire Halo Ring", text(listCell, R.id.tv_product_grid_max_name));
		assertEquals("$29.99", text(listCell, R.id.tv_product_grid_max_price));
		assertEquals("SOLD OUT", text(listCell, R.id.tv_product_grid_max_callout));
		assertEquals("FREE SHIPPING", text(listCell, R.id.tv_product_grid_max_note));
		View rating = listCell.findViewById(R.id.tv_product_grid_max_rating);
		assertEquals(View.VISIBLE, rating.getVisibility());
		// The rating view is a RelativeLayout whose second child holds the review count in
		// parentheses.
		assertEquals("(49)", ((TextView) ((RelativeLayout) rating).getChildAt(1)).getText().toString());
		// A flag with a name and no class name shows its name too.
		JsonObject noClass = new Gson().toJsonTree(ring).getAsJsonObject();
		noClass.getAsJsonObject("Flag").remove("ClassName");
		listCell.PopulateView(null, new Gson().fromJson(noClass, ProductWidget.class), 0);
		assertEquals("SOLD OUT", text(listCell, R.id.tv_product_grid_max_callout));
		// The text column stands beside the image, inside a tablet-wide row.
		listCell.measure(View.MeasureSpec.makeMeasureSpec(1024, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		listCell.layout(0, 0, 1024, listCell.getMeasuredHeight());
		int textLeft = listCell.findViewById(R.id.ll_product_grid_max_textview_layout).getLeft();
		// The text column must begin at or after the image's right edge and before the middle,
		// 512.
		assertTrue(textLeft >= listCell.findViewById(R.id.ll_product_grid_max_image_layout).getRight() && textLeft < 1024 / 2);

		ProductGridTileView tile = new ProductGridTileView(activity, ImageRecipe.icn126, 1f, null);
		tile.PopulateView(null, ring, 3);
		// The tile's views are looked up by fixed numeric ids rather than R ids.
		assertEquals("Sapphire Halo Ring", text(tile, 561397));
		assertEquals("$29.99", text(tile, 561398));
		assertEquals("SOLD OUT", text(tile, 561395));
		// The image of the product's link loads into the cell's image view.
		ProductImageWidget image = find(tile, ProductImageWidget.class);
		// The tile counts as loaded once the image view holds a bitmap; before that, its drawable
		// is of another kind.
		waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void theHeartAddsAndRemovesTheProductThroughTheFavorites() throws Exception {
		ProductWidget ring = product("JW0010", 400123);
		HSNFavorites favorites = HSNFavorites.getInstance(app);
		// Snapshot taken before loadHSNFavorites, so the wait below ends only when the server's
		// list replaces it.
		Favorites before = favorites.getFavorites();
		favorites.loadHSNFavorites();
		idleUntilNewFavorites(favorites, before);

		ProductGridListView cell = new ProductGridListView(activity, ImageRecipe.icn126, 1f, null);
		cell.PopulateView(null, ring, 0);
		View heart = cell.findViewById(R.id.iv_product_grid_max_fav_icon);
		// The product is not a favourite yet, so the heart starts as the outline.
		assertEquals(R.drawable.heart_outline, shadowOf(heart.getBackground()).getCreatedFromResId());

		before = favorites.getFavorites();
		heart.performClick();
		// The solid heart is checked before the server answers, so the drawable changes on the
		// click itself.
		assertEquals(R.drawable.heart_solid, shadowOf(heart.getBackground()).getCreatedFromResId());
		idleUntilNewFavorites(favorites, before);
		assertTrue(isFavorite(favorites, 400123));

		before = favorites.getFavorites();
		heart.performClick();
		assertEquals(R.drawable.heart_outline, shadowOf(heart.getBackground()).getCreatedFromResId());
		idleUntilNewFavorites(favorites, before);
		assertFalse(isFavorite(favorites, 400123));
	}

	@Test
	@Config(qualifiers = "+xhdpi")
	public void theHeartGrowsWithTheScreensDensity() {
		ProductGridListView listCell = new ProductGridListView(activity, ImageRecipe.icn126, 1f, null);
		// At xhdpi's scale of 2, widths of 120 and 110 pixels equal 60 and 55 dp.
		assertEquals(120, listCell.findViewById(R.id.iv_product_grid_max_fav_icon).getLayoutParams().width);
		ProductGridTileView tile = new ProductGridTileView(activity, ImageRecipe.icn126, 1f, null);
		assertEquals(110, find(tile, ProductGridFavoriteWidget.class).getLayoutParams().width);
	}

	/** Waits for the favourites that the server answers with, in place of those before. */
	private void idleUntilNewFavorites(HSNFavorites favorites, Favorites before) throws Exception {
		// Compares references, so it waits for a new Favorites object and not for changes to the
		// old one. The null check covers favourites that have not loaded yet.
		waitFor(() -> favorites.getFavorites() != null && favorites.getFavorites() != before);
	}

	private static boolean isFavorite(HSNFavorites favorites, int productId) {
		for (FavoriteProduct product : favorites.getFavorites().getFavoriteProducts()) {
			// Boxing the id and calling equals gives false instead of throwing when a product id
			// is null.
			if (Integer.valueOf(productId).equals(product.getProductId())) {
				return true;
			}
		}
		return false;
	}
}
