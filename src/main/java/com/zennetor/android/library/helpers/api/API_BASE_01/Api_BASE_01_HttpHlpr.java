/*
 * Runs GET, form POST and JSON POST calls on one lazily created Apache DefaultHttpClient. Every
 * request carries getHeaders(), and the whole response body comes back as a buffered in-memory
 * stream. Any I/O failure or non-200 status becomes a PathUrlException. The client lives until
 * closeClient shuts its connection manager down; after that, the next call builds a fresh client.
 */
package com.zennetor.android.library.helpers.api.API_BASE_01;

import com.zennetor.android.library.exceptions.PathUrlException;
import com.zennetor.android.library.helpers.api.HttpHlpr;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Below GINGERBREAD, where HttpURLConnection is unreliable: calls go through the shared Apache
 * client with the app's headers.
 */
public class Api_BASE_01_HttpHlpr extends HttpHlpr {

	/**
	 * Null until the first call needs it. After that, every call shares it until closeClient.
	 */
	private HttpClient _defaultHttpClient = null;

	@Override
	public void closeClient(boolean bDefaultHttpClientOnly) {
		// The flag is not read here. Any open client is shut down and set to null, so
		// getDefaultHttpClient later makes a new one.
		if (_defaultHttpClient != null) {
			closeDefaultHttpClient(_defaultHttpClient);
			_defaultHttpClient = null;
		}
	}

	@Override
	protected void closeDefaultHttpClient(HttpClient client) {
		client.getConnectionManager().shutdown();
	}

	@Override
	protected HttpClient getDefaultHttpClient() {
		if (_defaultHttpClient == null) {
			_defaultHttpClient = new DefaultHttpClient();
		}
		return _defaultHttpClient;
	}

	@Override
	protected BufferedInputStream httpCallGetApi(String strURL, boolean noPrintString) throws PathUrlException {
		return call(new HttpGet(strURL));
	}

	@Override
	protected BufferedInputStream httpCallPostFormPairsApi(String url, List<NameValuePair> listPostMsg, boolean noPrintString)
			throws PathUrlException {
		try {
			HttpPost post = new HttpPost(url);
			// Pairs are form-encoded in UTF-8; for example ("q", "a b") is sent as "q=a+b". An
			// encoding failure is an IOException and becomes a PathUrlException.
			post.setEntity(new UrlEncodedFormEntity(listPostMsg, "UTF-8"));
			return call(post);
		} catch (IOException e) {
			throw new PathUrlException(e);
		}
	}

	@Override
	protected BufferedInputStream httpCallPostJSONApi(String url, JSONObject jsonPostMsg, boolean noPrintString)
			throws PathUrlException {
		HttpPost post = new HttpPost(url);
		// The JSON text goes out as the UTF-8 body, with Content-Type application/json.
		StringEntity entity = new StringEntity(jsonPostMsg.toString(), "UTF-8");
		entity.setContentType("application/json");
		post.setEntity(entity);
		return call(post);
	}

	private BufferedInputStream call(HttpUriRequest request) throws PathUrlException {
		// setHeader replaces any header of the same name already on the request.
		for (Map.Entry<String, String> header : getHeaders().entrySet()) {
			request.setHeader(header.getKey(), header.getValue());
		}
		try {
			HttpResponse response = getDefaultHttpClient().execute(request);
			// The body is read in full before the status is checked. This consumes the entity,
			// which frees the connection even when the call fails.
			byte[] answer = EntityUtils.toByteArray(response.getEntity());
			int status = response.getStatusLine().getStatusCode();
			// Only exactly 200 succeeds. A 201 or 204 also throws.
			if (status != HttpStatus.SC_OK) {
				throw new IOException("HTTP " + status + " for " + request.getURI());
			}
			// The answer is held in memory, so the returned stream does not depend on the
			// connection staying open.
			return new BufferedInputStream(new ByteArrayInputStream(answer));
		} catch (IOException e) {
			throw new PathUrlException(e);
		}
	}
}
