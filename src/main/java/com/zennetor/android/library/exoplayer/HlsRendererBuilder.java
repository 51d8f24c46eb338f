/*
 * Fetches a stream's HLS playlist with Volley and reports to the HSNExoPlayer that asked. It calls
 * onRenderers with the URL and the first variant's size, or onRenderersError when the fetch fails
 * or the body does not start with the playlist header. One request is held at a time in
 * _playlistRequest; cancel drops it, and each callback clears it once it runs.
 */
package com.zennetor.android.library.exoplayer;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zennetor.android.library.helpers.volley.VolleySingleton;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads the HLS playlist of a stream for an HSNExoPlayer. A master playlist names its variants
 * with "#EXT-X-STREAM-INF" lines; the first variant's RESOLUTION is the video size the player
 * reports.
 */
public class HlsRendererBuilder implements HSNExoPlayer.RendererBuilder {
	private static final String PLAYLIST_HEADER = "#EXTM3U";
	private static final String STREAM_INF = "#EXT-X-STREAM-INF:";
	private static final String RESOLUTION = "RESOLUTION=";

	private final Context _context;
	private final String _userAgent;
	private final String _url;
	/**
	 * The outstanding request, null when there is none; buildRenderers replaces it without
	 * cancelling, which is why HSNExoPlayer.prepare calls cancel first.
	 */
	private StringRequest _playlistRequest;

	public HlsRendererBuilder(Context context, String userAgent, String url) {
		_context = context;
		_userAgent = userAgent;
		_url = url;
	}

	@Override
	public void buildRenderers(final HSNExoPlayer player) {
		_playlistRequest = new StringRequest(_url, new Response.Listener<String>() {
			@Override
			public void onResponse(String playlist) {
				_playlistRequest = null;
				// A body without the header, such as an error page, fails the build instead of
				// being parsed.
				if (!playlist.startsWith(PLAYLIST_HEADER)) {
					player.onRenderersError(new IOException("Not an HLS playlist: " + _url));
					return;
				}
				int[] size = getVideoSize(playlist);
				player.onRenderers(_url, size[0], size[1]);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				_playlistRequest = null;
				player.onRenderersError(error);
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("User-Agent", _userAgent);
				return headers;
			}
		};
		// With caching off, every prepare fetches the playlist from the network again.
		_playlistRequest.setShouldCache(false);
		VolleySingleton.getInstance(_context).addToRequestQueue(_playlistRequest);
	}

	@Override
	public void cancel() {
		if (_playlistRequest != null) {
			_playlistRequest.cancel();
			_playlistRequest = null;
		}
	}

	/**
	 * Width and height of the first variant, or 0 and 0 when the playlist names none.
	 */
	private static int[] getVideoSize(String playlist) {
		// Example: "#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360" gives 640 and 360. Only
		// the first variant line is read; if it has no RESOLUTION, the loop breaks and 0, 0 is
		// returned.
		for (String line : playlist.split("\r?\n")) {
			if (line.startsWith(STREAM_INF)) {
				for (String attribute : line.substring(STREAM_INF.length()).split(",")) {
					if (attribute.startsWith(RESOLUTION)) {
						String[] size = attribute.substring(RESOLUTION.length()).split("x");
						// A malformed value such as "640" alone or "abcx360" throws here and
						// yields 0, 0 rather than failing the build.
						try {
							return new int[] { Integer.parseInt(size[0]), Integer.parseInt(size[1]) };
						} catch (RuntimeException e) {
							return new int[] { 0, 0 };
						}
					}
				}
				break;
			}
		}
		return new int[] { 0, 0 };
	}
}
