/*
 * A static holder for the Application. getApp returns null until init runs, and a later init
 * replaces the stored app.
 */
package com.zennetor.android.library.helpers.base;

import android.app.Application;

/**
 * Holds the application for the library's static helpers. HSNShop.init stores it first.
 */
public class HSNBase {

	private static Application _app = null;

	public static void init(Application app) {
		_app = app;
	}

	public static Application getApp() {
		return _app;
	}
}
