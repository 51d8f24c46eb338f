package com.zennetor.android.library.persistance;

import com.zennetor.android.library.exceptions.DataException;
import com.zennetor.android.library.exceptions.PathUrlException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a JSON object from an API path and parses it. A failed fetch is a PathUrlException, an
 * answer that is not the expected JSON a DataException.
 */
public abstract class JsonParser<T> {

	private static final int TIMEOUT_MS = 15000;

	public abstract T parseJSON(JSONObject object) throws DataException;

	/**
	 * The object passed in only names the type; the result is a new one parsed from the path.
	 */
	public T parseJSON(T object, String path) throws PathUrlException, DataException {
		return parseJSON(getJSONObject(path));
	}

	public JSONObject getJSONObject(String path) throws PathUrlException, DataException {
		String body = getString(path);
		try {
			return new JSONObject(body);
		} catch (JSONException e) {
			throw new DataException(e);
		}
	}

	private String getString(String path) throws PathUrlException {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(path.replace(" ", "%20")).openConnection();
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			int status = connection.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + status + " for " + path);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			throw new PathUrlException(e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
