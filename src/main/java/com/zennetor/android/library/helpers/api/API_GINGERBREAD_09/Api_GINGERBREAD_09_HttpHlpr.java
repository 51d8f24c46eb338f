/*
 * Replaces the three call paths of the Apache-based helper with HttpURLConnection. Each path
 * builds its body if it has one. The private call then opens the connection, sends headers and
 * body, checks the status and copies the whole answer into memory. Every failure surfaces as
 * PathUrlException, and the connection is disconnected whether the call succeeds or fails.
 */
package com.zennetor.android.library.helpers.api.API_GINGERBREAD_09;

import com.zennetor.android.library.exceptions.PathUrlException;
import com.zennetor.android.library.helpers.api.API_BASE_01.Api_BASE_01_HttpHlpr;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * GINGERBREAD and later: calls go through HttpURLConnection with the app's headers. The whole
 * answer is read before the connection closes. The Apache client's upkeep is the base helper's.
 */
public class Api_GINGERBREAD_09_HttpHlpr extends Api_BASE_01_HttpHlpr {

	/**
	 * The 15,000 ms limit applies separately to connecting and to each wait while reading.
	 */
	private static final int TIMEOUT_MS = 15000;

	@Override
	protected BufferedInputStream httpCallGetApi(String strURL, boolean noPrintString) throws PathUrlException {
		return call("GET", strURL, null, null);
	}

	@Override
	protected BufferedInputStream httpCallPostFormPairsApi(String url, List<NameValuePair> listPostMsg, boolean noPrintString)
			throws PathUrlException {
		// The form body is built by hand. Names and values are UTF-8 URL-encoded and pairs are
		// joined by '&'; for example [("a","1"), ("b","x y")] gives "a=1&b=x+y".
		StringBuilder form = new StringBuilder();
		try {
			for (NameValuePair pair : listPostMsg) {
				// A separator goes only between pairs, so there is never a leading '&'. An empty
				// list gives an empty body, which is still sent as a POST because the byte array
				// is not null.
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
			return call("POST", url, "application/x-www-form-urlencoded", form.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new PathUrlException(e);
		}
	}

	@Override
	protected BufferedInputStream httpCallPostJSONApi(String url, JSONObject jsonPostMsg, boolean noPrintString)
			throws PathUrlException {
		try {
			// The JSON text is sent as UTF-8 bytes with Content-Type application/json.
			return call("POST", url, "application/json", jsonPostMsg.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new PathUrlException(e);
		}
	}

	/**
	 * A null body means a request with no output, as used by GET. The content type is read only
	 * when there is a body.
	 */
	private BufferedInputStream call(String method, String url, String contentType, byte[] body) throws PathUrlException {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod(method);
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			for (Map.Entry<String, String> header : getHeaders().entrySet()) {
				connection.setRequestProperty(header.getKey(), header.getValue());
			}
			// Output is enabled and Content-Type set only when there is a body to write. The
			// stream is closed before the response is requested.
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", contentType);
				OutputStream out = connection.getOutputStream();
				out.write(body);
				out.close();
			}
			// getResponseCode sends the request if it has not gone yet and returns the status. Any
			// status other than 200, including 201 and 204, throws.
			int status = connection.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + status + " for " + url);
			}
			// Reached only after a 200, so error bodies are never read.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// Copies in chunks of up to 4096 bytes until the end of the stream. A 10,000-byte
			// answer, for example, takes at least three reads.
			while ((n = in.read(buffer)) != -1) {
				answer.write(buffer, 0, n);
			}
			in.close();
			// The in-memory copy stays readable after the disconnect below.
			return new BufferedInputStream(new ByteArrayInputStream(answer.toByteArray()));
		} catch (IOException e) {
			throw new PathUrlException(e);
		} finally {
			// Runs after success or failure. connection is null only when parsing the URL or
			// opening the connection threw, for example on a malformed URL.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
