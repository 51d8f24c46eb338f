/*
 * Fetches the live stream address for the intent's network with a Volley GET and plays it in an
 * HSNExoPlayerLayout. Playback needs both the response and a resumed activity. _streamUrl and
 * _isResumed record each of these, and whichever event comes second calls resume. Pausing stops
 * playback, destruction releases the player, and the full-screen button hides or shows the action
 * bar.
 */
package com.zennetor.android.library.activities.tablet;

import android.os.Bundle;
import android.view.ViewGroup;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zennetor.android.library.R;
import com.zennetor.android.library.activities.BaseActivity;
import com.zennetor.android.library.exoplayer.HSNExoPlayerLayout;
import com.zennetor.android.library.helpers.prefs.HSNPrefsUrl;
import com.zennetor.android.library.helpers.progguide.HSNProgGuide;
import com.zennetor.android.library.helpers.volley.VolleyHelper;
import com.zennetor.android.library.helpers.volley.VolleySingleton;
import com.zennetor.android.library.intents.VideoIntentHelper;

import org.json.JSONObject;

import java.util.Map;

/**
 * Live TV on tablets, with the drawer: the player plays the live stream of the intent's network
 * ("1" HSN, "4" HSN2), whose address the API names. It plays while the screen is in front.
 */
public class TabletWatchViewActNew extends BaseActivity implements HSNExoPlayerLayout.HSNExoPlayerLayoutListener {

	/**
	 * The first %s is the API base from HSNPrefsUrl; the second is the network text from
	 * HSNProgGuide.
	 */
	private static final String LIVE_STREAM_URL_FORMAT = "%s/api/live-stream/%s";

	protected HSNExoPlayerLayout _playerLayout = null;
	/**
	 * Null until the response arrives. The stream is fetched only in onCreate, so this is set at
	 * most once per instance.
	 */
	private String _streamUrl = null;
	/**
	 * True between onResume and onPause; the response handler reads it to decide whether to play
	 * at once.
	 */
	private boolean _isResumed = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nav_drawer);

		_playerLayout = new HSNExoPlayerLayout(this, this);
		_playerLayout.setOnTouchListener(_playerLayout);
		((ViewGroup) findViewById(R.id.content_frame)).addView(_playerLayout);
		loadStreamUrl();
	}

	/**
	 * The player is added in onCreate instead, so nothing is attached here.
	 */
	@Override
	protected void attachViews() {
	}

	private void loadStreamUrl() {
		String network = HSNProgGuide.getNetworkText(VideoIntentHelper.getNetwork(getIntent()));
		String url = String.format(LIVE_STREAM_URL_FORMAT, HSNPrefsUrl.getHSNApiUrl(), network);

		// The headers, cookies included, are read once when the request is built and reused each
		// time Volley asks for them.
		final Map<String, String> headers = VolleyHelper.getApiHeadersWithCookies();
		// The null body makes this a plain GET without a JSON payload.
		Request<JSONObject> request = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject stream) {
				// optString gives an empty string rather than null when "Url" is missing.
				_streamUrl = stream.optString("Url");
				// A response that arrives while the activity is paused only stores the URL; the
				// next onResume starts playback.
				if (_isResumed) {
					_playerLayout.resume(_streamUrl);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Failures go to the base activity's handleNetworkError; no retry is made here.
				handleNetworkError();
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				return headers;
			}
		};
		// Volley delivers the response on the main thread, so the fields are set without locking.
		VolleySingleton.getInstance(this).addToRequestQueue(request);
	}

	@Override
	protected void onResume() {
		super.onResume();
		_isResumed = true;
		// Before the response arrives this does nothing; onResponse starts playback later.
		if (_streamUrl != null) {
			_playerLayout.resume(_streamUrl);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cleared before pausing, so a response that arrives after this point does not start the
		// player.
		_isResumed = false;
		_playerLayout.pause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		_playerLayout.destory();
	}

	@Override
	public void onFullScreenBtnClick(boolean isFullscreen) {
		if (isFullscreen) {
			// getActionBar is used without a null check, so the activity's theme must provide an
			// action bar.
			getActionBar().hide();
		} else {
			getActionBar().show();
		}
	}
}
