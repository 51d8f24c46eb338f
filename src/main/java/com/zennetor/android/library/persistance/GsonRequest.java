/*
 * Sends a GET through Volley and turns the answer body into a T: Volley calls parseNetworkResponse
 * with the raw response, then deliverResponse hands the parsed object to the listener. Failures
 * reach the error listener given to the constructor.
 */
package com.zennetor.android.library.persistance;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Map;

/**
 * A Volley GET whose JSON answer Gson turns into a T.
 */
public class GsonRequest<T> extends Request<T> {

	private final Gson _gson = new Gson();
	private final Class<T> _clazz;
	private final Map<String, String> _headers;
	private final Response.Listener<T> _listener;

	public GsonRequest(String url, Class<T> clazz, Map<String, String> headers,
					   Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(Method.GET, url, errorListener);
		_clazz = clazz;
		_headers = headers;
		_listener = listener;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// A null header map sends no extra headers instead of failing.
		return _headers != null ? _headers : Collections.<String, String>emptyMap();
	}

	@Override
	protected void deliverResponse(T response) {
		_listener.onResponse(response);
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			// The charset comes from the Content-Type header, with UTF-8 when it names none.
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
			// The parsed value is cached as the response's cache headers allow.
			return Response.success(_gson.fromJson(json, _clazz), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			// Either failure becomes a ParseError, which Volley passes to the error listener.
			return Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			return Response.error(new ParseError(e));
		}
	}
}
