package com.zennetor.android.library.helpers.api;

import android.app.Application;

/**
 * File helper bound to the application.
 */
public class FileHlpr {

	private final Application _app;

	private FileHlpr(Application app) {
		_app = app;
	}

	public static FileHlpr newInstance(Application app) {
		return new FileHlpr(app);
	}
}
