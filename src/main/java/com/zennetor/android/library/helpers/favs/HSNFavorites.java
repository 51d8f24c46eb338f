/*
 * Holds the customer's favourites in one process-wide instance. loadHSNFavorites fetches the list.
 * AddRemoveFavoriteApi queues a product id, and sendNextToggle posts the queued ids one at a time,
 * with each answer or error starting the next post. AddFavorite and RemoveFavorite change the kept
 * list at once for the screens, and the answer to the last toggle then replaces that list. The
 * queue, the running flag and the list are shared by the callers and the response callbacks.
 */
package com.zennetor.android.library.helpers.favs;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.zennetor.android.library.helpers.log.HSNLog;
import com.zennetor.android.library.helpers.prefs.HSNPrefsUrl;
import com.zennetor.android.library.helpers.volley.VolleyHelper;
import com.zennetor.android.library.helpers.volley.VolleySingleton;
import com.zennetor.android.library.models.favorites.FavoriteProduct;
import com.zennetor.android.library.models.favorites.Favorites;
import com.zennetor.android.library.persistance.GsonRequest;

import org.json.JSONObject;

import java.util.LinkedList;
import java.util.Map;

/**
 * The customer's favourite products: loaded from the API, toggled there one product at a time,
 * and kept here. Screens change the kept list at once; the API's answer to a toggle then replaces
 * it.
 */
public class HSNFavorites
{
	private static final String LOG_TAG = "HSNFavorites";
	private static final String FAVORITES_URL_FORMAT = "%s/api/favorites";
	private static final String FAVORITE_TOGGLE_URL_FORMAT = "%s/api/favorites/%d";

	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static HSNFavorites _instance = null;

	private final Context _ctx;
	private Favorites _favorites = null;
	/**
	 * Toggles go to the API one at a time, in order, so that each answer includes the ones before
	 * it; an answer is kept once no toggle is waiting.
	 */
	private final LinkedList<Integer> _pendingToggles = new LinkedList<Integer>();
	private boolean _isToggleRunning = false;

	private HSNFavorites(Context ctx)
	{
		// Keeping the application context rather than the caller's lets this process-wide object
		// hold it without tying it to one activity.
		_ctx = ctx.getApplicationContext();
	}

	/**
	 * Synchronized, so two first calls at once still create only one instance.
	 */
	public static synchronized HSNFavorites getInstance(Context ctx)
	{
		if (_instance == null)
		{
			_instance = new HSNFavorites(ctx);
		}
		return _instance;
	}

	/**
	 * Null until the favourites are loaded.
	 */
	public Favorites getFavorites()
	{
		return _favorites;
	}

	public void loadHSNFavorites()
	{
		GsonRequest<Favorites> request = new GsonRequest<Favorites>(String.format(FAVORITES_URL_FORMAT, HSNPrefsUrl.getHSNApiUrl()), Favorites.class,
				VolleyHelper.getApiHeadersWithCookies(), new Response.Listener<Favorites>() {
			@Override
			public void onResponse(Favorites favorites) {
				// A list that arrives while a toggle is running is dropped, because it may come
				// from before the toggle; the toggle's own answer supplies the list instead.
				if (!_isToggleRunning) {
					_favorites = favorites;
				}
			}
		}, getErrorListener(false));
		// Caching is off, so every load asks the server again instead of reusing an earlier
		// answer.
		request.setShouldCache(false);
		VolleySingleton.getInstance(_ctx).addToRequestQueue(request);
	}

	/**
	 * Adds the product to the favourites, or removes it when it is one; the API answers with the
	 * favourites after the change.
	 */
	public void AddRemoveFavoriteApi(Integer productId)
	{
		// Duplicates are kept. Toggling the same product twice queues two posts, which add the
		// product and then remove it.
		_pendingToggles.add(productId);
		// The chain is started only when nothing is running. Otherwise the running request's
		// callback picks up the new id when it calls sendNextToggle.
		if (!_isToggleRunning)
		{
			sendNextToggle();
		}
	}

	private void sendNextToggle()
	{
		// poll returns the head of the queue, or null when the queue is empty. The running flag
		// follows it, so an empty queue ends the chain and clears the flag.
		Integer productId = _pendingToggles.poll();
		_isToggleRunning = productId != null;
		if (productId == null)
		{
			return;
		}

		// The headers are read once, when the post is built, and getHeaders below returns them.
		final Map<String, String> headers = VolleyHelper.getApiHeadersWithCookies();
		Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, String.format(FAVORITE_TOGGLE_URL_FORMAT, HSNPrefsUrl.getHSNApiUrl(), productId),
				(JSONObject) null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// Only the answer to the last queued toggle is kept. For toggles of 5 and then 7,
				// the answer for 5 comes while 7 is waiting and is dropped; the answer for 7 finds
				// the queue empty and replaces the list.
				if (_pendingToggles.isEmpty()) {
					_favorites = new Gson().fromJson(response.toString(), Favorites.class);
				}
				// The next post is sent only from this callback, so the posts go out in queue
				// order.
				sendNextToggle();
			}
		}, getErrorListener(true)) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				return headers;
			}
		};
		VolleySingleton.getInstance(_ctx).addToRequestQueue(request);
	}

	public void RemoveFavorite(FavoriteProduct favoriteProduct)
	{
		// Before the first load the list is null and the change is skipped. The next load or
		// toggle answer brings the server's list.
		if (_favorites != null && _favorites.getFavoriteProducts() != null)
		{
			// List.remove finds the entry through FavoriteProduct's equals.
			_favorites.getFavoriteProducts().remove(favoriteProduct);
		}
	}

	public void AddFavorite(Integer productId)
	{
		if (_favorites != null && _favorites.getFavoriteProducts() != null)
		{
			_favorites.getFavoriteProducts().add(new FavoriteProduct(productId));
		}
	}

	private Response.ErrorListener getErrorListener(final boolean isToggle)
	{
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				HSNLog.logErrorMessage2(LOG_TAG, error);
				// A failed toggle still moves the queue on, so a failure never stops the chain. A
				// failed load only logs and leaves the kept list as it was.
				if (isToggle) {
					sendNextToggle();
				}
			}
		};
	}
}
