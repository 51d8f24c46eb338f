/*
 * Reports whether the device has a connected active network, asking the system connectivity
 * service through the application.
 */
package com.zennetor.android.library.helpers.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zennetor.android.library.helpers.base.HSNBase;

public class HSNNetwork {

	public static boolean hasNetwork() {
		ConnectivityManager cm = (ConnectivityManager) HSNBase.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null, which counts as offline, and so does a network that exists
		// but is not yet connected.
		return info != null && info.isConnected();
	}
}
