/*
 * Runs the download off the main thread and hands the decoded bitmap, together with the target
 * file name, to SplashAct.saveSplashScreen.
 */
package com.zennetor.android.library.activities.shared;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.zennetor.android.library.helpers.log.HSNLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads the splash image at params[0] and keeps it in the private file params[1], where
 * SplashAct looks for it on the next start. A failed download keeps nothing.
 */
public class DownloadImgTask extends AsyncTask<String, Void, Void> {

	private static final String LOG_TAG = "DownloadImgTask";
	private final Context _ctx;

	public DownloadImgTask(Context ctx) {
		// Holds the application context, so a task that outlives the calling activity does not
		// keep it alive.
		_ctx = ctx.getApplicationContext();
	}

	@Override
	protected Void doInBackground(String... params) {
		try {
			InputStream in = new URL(params[0]).openStream();
			try {
				// decodeStream returns null for data it cannot decode, and that null is passed on
				// as it is.
				SplashAct.saveSplashScreen(_ctx, BitmapFactory.decodeStream(in), params[1]);
			} finally {
				// The stream is closed even when decoding or saving throws.
				in.close();
			}
		} catch (IOException e) {
			// A malformed URL also lands here, since MalformedURLException is an IOException.
			HSNLog.logErrorMessage2(LOG_TAG, e);
		}
		return null;
	}
}
