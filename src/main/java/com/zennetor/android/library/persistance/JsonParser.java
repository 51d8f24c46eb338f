/*
 * Subclasses supply parseJSON(JSONObject); the instance methods fetch a path, build a JSONObject
 * from the body and pass it on, and forClass builds such a parser backed by Gson.
 */
package com.zennetor.android.library.persistance;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zennetor.android.library.exceptions.DataException;
import com.zennetor.android.library.exceptions.PathUrlException;
import com.zennetor.android.library.helpers.api.HttpHlpr;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches a JSON object from an API path and parses it. A failed fetch is a PathUrlException, an
 * answer that is not the expected JSON a DataException.
 */
public abstract class JsonParser<T> {

	public abstract T parseJSON(JSONObject object) throws DataException;

	/**
	 * A parser that reads the answer into a T with Gson.
	 */
	public static <T> JsonParser<T> forClass(final Class<T> clazz) {
		return new JsonParser<T>() {
			@Override
			public T parseJSON(JSONObject object) throws DataException {
				try {
					// Goes through the JSON text because Gson reads strings, not org.json objects;
					// a new Gson is built on every call.
					return new Gson().fromJson(object.toString(), clazz);
				} catch (JsonParseException e) {
					throw new DataException(e);
				}
			}
		};
	}

	/**
	 * The object passed in only names the type; the result is a new one parsed from the path.
	 */
	public T parseJSON(T object, String path) throws PathUrlException, DataException {
		return parseJSON(getJSONObject(path));
	}

	public JSONObject getJSONObject(String path) throws PathUrlException, DataException {
		// A fetch failure propagates as PathUrlException before any parsing starts.
		String body = getString(path);
		try {
			return new JSONObject(body);
		} catch (JSONException e) {
			throw new DataException(e);
		}
	}

	private String getString(String path) throws PathUrlException {
		HttpHlpr httpHlpr = HttpHlpr.newInstance();
		try {
			// The whole body is read into a string before the client is closed.
			return HttpHlpr.convertStreamToString(httpHlpr.getData(path));
		} finally {
			// Runs even when fetching throws, so the client is closed on every path.
			httpHlpr.closeClient();
		}
	}
}
