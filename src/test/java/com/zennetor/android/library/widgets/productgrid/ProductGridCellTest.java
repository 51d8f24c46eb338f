package com.zennetor.android.library.widgets.productgrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.zennetor.android.library.HSNShopApp2;
import com.zennetor.android.library.R;
import com.zennetor.android.library.enumerator.DeviceType;
import com.zennetor.android.library.enumerator.ImageRecipe;
import com.zennetor.android.library.helpers.act.HSNAct;
import com.zennetor.android.library.helpers.favs.HSNFavorites;
import com.zennetor.android.library.helpers.prefs.HSNPrefsUrl;
import com.zennetor.android.library.helpers.volley.VolleySingleton;
import com.zennetor.android.library.models.favorites.FavoriteProduct;
import com.zennetor.android.library.models.favorites.Favorites;
import com.zennetor.android.library.models.pagelayout.ProductList;
import com.zennetor.android.library.models.pagelayout.ProductWidget;
import com.zennetor.android.library.persistance.GsonRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

import server.StubApiServer;

/**
 * A product cell of the grid (list and tile) filled with a product from the stub server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ProductGridCellTest.App.class)
public class ProductGridCellTest {

	/** The app's requests read the device type from a tablet application. */
	public static class App extends HSNShopApp2 {
		@Override public HSNAct.AppNewActivityListener getAppNewActivityListener2() { return null; }
		@Override public DeviceType getDeviceType2() { return DeviceType.Tablet; }
		@Override public String getPGActivityClassName2() { return ""; }
		@Override public String getSearchSuggestionProviderAuthority2() { return ""; }
		@Override public String getFullScreenVideoActivityClassName2() { return ""; }
	}

	private final Application app = RuntimeEnvironment.getApplication();
	private StubApiServer server;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		server = StubApiServer.start();
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString(HSNPrefsUrl.PREF_API_URL, server.getBaseUrl()).commit();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static void idleUntil(Object[] done) throws InterruptedException {
		for (int i = 0; i < 500 && done[0] == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The product with the id from the stub server's product list of a category. */
	private ProductWidget product(String category, int identity) throws InterruptedException {
		final Object[] done = {null};
		VolleySingleton.getInstance(app).addToRequestQueue(new GsonRequest<ProductList>(
				server.getBaseUrl() + "/api/product-list/" + category, ProductList.class, new HashMap<String, String>(),
				new Response.Listener<ProductList>() {
					@Override
					public void onResponse(ProductList response) {
						done[0] = response;
					}
				}, null));
		idleUntil(done);
		for (ProductWidget product : ((ProductList) done[0]).getProducts().getProductWidgets()) {
			if (product.getIdentity() == identity) {
				return product;
			}
		}
		return null;
	}

	private static String text(View cell, int id) {
		TextView view = (TextView) cell.findViewById(id);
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
		assertEquals("(49)", ((TextView) ((RelativeLayout) rating).getChildAt(1)).getText().toString());

		ProductGridTileView tile = new ProductGridTileView(activity, ImageRecipe.icn126, 1f, null);
		tile.PopulateView(null, ring, 3);
		assertEquals("Sapphire Halo Ring", text(tile, 561397));
		assertEquals("$29.99", text(tile, 561398));
		assertEquals("SOLD OUT", text(tile, 561395));
	}

	@Test
	public void theHeartAddsAndRemovesTheProductThroughTheFavorites() throws Exception {
		ProductWidget ring = product("JW0010", 400123);
		HSNFavorites favorites = HSNFavorites.getInstance(app);
		Favorites before = favorites.getFavorites();
		favorites.loadHSNFavorites();
		idleUntilNewFavorites(favorites, before);

		ProductGridListView cell = new ProductGridListView(activity, ImageRecipe.icn126, 1f, null);
		cell.PopulateView(null, ring, 0);
		View heart = cell.findViewById(R.id.iv_product_grid_max_fav_icon);
		assertEquals(R.drawable.heart_outline, shadowOf(heart.getBackground()).getCreatedFromResId());

		before = favorites.getFavorites();
		heart.performClick();
		assertEquals(R.drawable.heart_solid, shadowOf(heart.getBackground()).getCreatedFromResId());
		idleUntilNewFavorites(favorites, before);
		assertTrue(isFavorite(favorites, 400123));

		before = favorites.getFavorites();
		heart.performClick();
		assertEquals(R.drawable.heart_outline, shadowOf(heart.getBackground()).getCreatedFromResId());
		idleUntilNewFavorites(favorites, before);
		assertFalse(isFavorite(favorites, 400123));
	}

	/** Waits for the favourites that the server answers with, in place of those before. */
	private static void idleUntilNewFavorites(HSNFavorites favorites, Favorites before) throws InterruptedException {
		for (int i = 0; i < 500 && (favorites.getFavorites() == null || favorites.getFavorites() == before); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotSame(before, favorites.getFavorites());
	}

	private static boolean isFavorite(HSNFavorites favorites, int productId) {
		for (FavoriteProduct product : favorites.getFavorites().getFavoriteProducts()) {
			if (Integer.valueOf(productId).equals(product.getProductId())) {
				return true;
			}
		}
		return false;
	}
}
