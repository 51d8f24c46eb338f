/*
 * A factory that ignores the given application and returns a new FileHlpr with no state.
 */
package com.zennetor.android.library.helpers.api;

import android.app.Application;

/**
 * The application's file helper, as HSNShop hands it out; the app calls none of its members.
 */
public class FileHlpr {

	public static FileHlpr newInstance(Application app) {
		return new FileHlpr();
	}
}
