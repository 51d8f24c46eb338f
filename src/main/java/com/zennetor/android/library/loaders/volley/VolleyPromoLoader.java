/*
 * Builds two Volley requests against the promo API and puts them on the shared request queue;
 * answers come back on the listeners the caller passes. sendPromoId uses GsonRequest to map the
 * answer to ShowEmailPrompt. sendEmailForPromo posts a JSON body and converts the JSON reply to
 * GrabEmailResult with Gson itself. Both build their URL through getUrl from the API base and the
 * promo id.
 */
package com.zennetor.android.library.loaders.volley;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.zennetor.android.library.helpers.UrlEncodingHlpr;
import com.zennetor.android.library.helpers.prefs.HSNPrefsUrl;
import com.zennetor.android.library.helpers.volley.VolleyHelper;
import com.zennetor.android.library.helpers.volley.VolleySingleton;
import com.zennetor.android.library.models.privatesale.GrabEmailResult;
import com.zennetor.android.library.models.privatesale.ShowEmailPrompt;
import com.zennetor.android.library.persistance.GsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The private sale promo API: whether a promo asks for the customer's e-mail, and sending it.
 */
public class VolleyPromoLoader {

	/**
	 * Filled by getUrl: the first %s is the API base URL, and the second is the promo id after
	 * UrlEncodingHlpr.addUrlEncoding.
	 */
	private static final String PROMO_URL_FORMAT = "%s/api/promo/%s";
	private static final String PROMO_EMAIL_URL_FORMAT = "%s/api/promo/%s/email";

	public static void sendPromoId(Context context, String promoId, Response.Listener<ShowEmailPrompt> listener, Response.ErrorListener errorListener) {
		GsonRequest<ShowEmailPrompt> request = new GsonRequest<ShowEmailPrompt>(getUrl(PROMO_URL_FORMAT, promoId), ShowEmailPrompt.class,
				VolleyHelper.getApiHeadersWithCookies(), listener, errorListener);
		// Caching is off, so every call goes to the network instead of being answered from
		// Volley's cache.
		request.setShouldCache(false);
		VolleySingleton.getInstance(context).addToRequestQueue(request);
	}

	/**
	 * Posts {"emailAddress": ...}; the answer says whether the address was taken.
	 */
	public static void sendEmailForPromo(Context context, String emailAddress, String promoId, final Response.Listener<GrabEmailResult> listener, Response.ErrorListener errorListener) {
		JSONObject body = new JSONObject();
		try {
			body.put("emailAddress", emailAddress);
		} catch (JSONException e) {
			// A string value under a fixed key cannot fail.
		}

		// The headers, cookies included, are fetched once, when the request is built, and the
		// getHeaders override below returns that same map each time Volley asks.
		final Map<String, String> headers = VolleyHelper.getApiHeadersWithCookies();
		Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, getUrl(PROMO_EMAIL_URL_FORMAT, promoId), body, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// The reply is turned back into text so that Gson can map it onto GrabEmailResult.
				listener.onResponse(new Gson().fromJson(response.toString(), GrabEmailResult.class));
			}
		}, errorListener) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				return headers;
			}
		};
		VolleySingleton.getInstance(context).addToRequestQueue(request);
	}

	/**
	 * A layout made on the device (the items recently aired) has no promo id: it asks for the empty
	 * one, which names no promo.
	 */
	private static String getUrl(String format, String promoId) {
		// For example, with API base B and promo id 123, PROMO_EMAIL_URL_FORMAT gives
		// B/api/promo/X/email, where X is the result of addUrlEncoding("123").
		return String.format(format, HSNPrefsUrl.getHSNApiUrl(), UrlEncodingHlpr.addUrlEncoding(promoId != null ? promoId : ""));
	}
}
