/*
 * Creates the single request queue lazily on the first getInstance() and hands every request to
 * it.
 */
package com.zennetor.android.library.helpers.volley;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue.
 */
public class VolleySingleton {

	private static VolleySingleton _instance = null;

	private final RequestQueue _requestQueue;

	private VolleySingleton(Context context) {
		// The application context is kept instead of the caller's, so the queue keeps no activity
		// alive; contexts passed to later getInstance calls are ignored.
		_requestQueue = Volley.newRequestQueue(context.getApplicationContext());
	}

	public static synchronized VolleySingleton getInstance(Context context) {
		if (_instance == null) {
			_instance = new VolleySingleton(context);
		}
		return _instance;
	}

	public <T> void addToRequestQueue(Request<T> request) {
		_requestQueue.add(request);
	}
}
