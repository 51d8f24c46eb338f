/*
 * Process-wide static state for the app's screens. It reaches the Application through HSNBase,
 * asks it for the screen map, counts sessions in the default shared preferences and keeps a popup
 * counter in memory. HSNBase.init must have run before any member that touches the app. The
 * session clock uses elapsedRealtime, so it keeps running through device sleep and ignores
 * wall-clock changes.
 */
package com.zennetor.android.library.helpers.act;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.zennetor.android.library.HSNShopApp2;
import com.zennetor.android.library.helpers.base.HSNBase;
import com.zennetor.android.library.helpers.settings.HSNSettings;

/**
 * App-wide activity state: the application's activity map, the session count and the shared
 * web view popup counter.
 */
public class HSNAct
{
	/**
	 * Maps each app screen to the activity class that shows it; the application supplies it.
	 */
	public interface AppNewActivityListener
	{
		Class<?> getHomeAct();
		Class<?> getProdsViewAct(Intent intent);
		Class<?> getPdWebViewAct();
		Class<?> getEsembleWebViewAct();
		Class<?> getVideoAct(Intent intent);
		Class<?> getProgramGuideAct();
		Class<?> getProgGuideDetailAct();
		Class<?> getProdVideoAct(Intent intent);
		Class<?> getTabletWatchAct();
		Class<?> getTableProductDetailAct();
		Class<?> getProdZoomAct();
		Class<?> getPDVariantLinkAct();
		Class<?> getChangeImageSizeAct();
		Class<?> getBrandsAct();
		Class<?> getDepartmentsAct();
		Class<?> getPageLayoutOrGridActivity();
		Class<?> getContentPageActivity();
		Class<?> getYouTubeActivity();
		Class<?> getItemsRecentlyAiredActivity();
		Class<?> getAccountViewActivity();
		Class<?> getMessageInboxActivity();
	}

	public interface SessionListener
	{
		void onDone();
	}

	/**
	 * A session ends after this long without a resumed screen; the next resume starts a new one.
	 */
	private static final long SESSION_TIMEOUT_MS = 30 * 60 * 1000;
	/**
	 * Key in the default preferences, so the count survives process restarts.
	 */
	private static final String PREF_SESSION_COUNT = "HSNAct::SESSION_COUNT";

	/**
	 * 0 means no session has started in this process yet. A real elapsedRealtime reading is
	 * measured since boot, so it stands apart from this value.
	 */
	private static long _lastSessionTime = 0;
	/**
	 * Held only in memory, so it starts again at 0 in each new process.
	 */
	private static int _webViewPopupCount = 0;

	public static Context getApp()
	{
		return HSNBase.getApp();
	}

	public static AppNewActivityListener getAppNewActivityListener()
	{
		// The cast requires the application to be an HSNShopApp2. Any other Application class
		// fails here with a ClassCastException.
		return ((HSNShopApp2) HSNBase.getApp()).getAppNewActivityListener2();
	}

	/**
	 * Counts a new session when none ran in this process yet or the last one timed out; a new
	 * session after a time-out fetches the server settings again if they have not loaded yet. The
	 * listener is called either way.
	 */
	public static void handleSessionCountTimeout(SessionListener listener)
	{
		long now = SystemClock.elapsedRealtime();

		// With a timeout of 1,800,000 ms, a gap of 1,860,000 ms starts a new session. A gap of
		// exactly 1,800,000 ms is not greater than the timeout, so the old session continues.
		if (_lastSessionTime == 0 || now - _lastSessionTime > SESSION_TIMEOUT_MS)
		{
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApp());
			// Reads the stored count, with 0 when absent, and writes it back plus one. apply saves
			// to disk in the background.
			prefs.edit().putInt(PREF_SESSION_COUNT, prefs.getInt(PREF_SESSION_COUNT, 0) + 1).apply();

			// The first session in a process skips the re-init; only a session that follows a
			// time-out calls HSNSettings.init.
			if (_lastSessionTime != 0)
			{
				HSNSettings.init();
			}
		}
		// Every call moves the timestamp forward, so a session lasts as long as calls keep coming
		// less than 30 minutes apart.
		_lastSessionTime = now;

		listener.onDone();
	}

	public static String getAppVersion()
	{
		try
		{
			String version = getApp().getPackageManager().getPackageInfo(getApp().getPackageName(), 0).versionName;
			// versionName can be null, so callers always get a non-null string.
			return version != null ? version : "";
		}
		catch (PackageManager.NameNotFoundException ex)
		{
			return "";
		}
	}

	public static int getWebViewPopupCount()
	{
		return _webViewPopupCount;
	}

	public static void incWebViewPopupCount()
	{
		_webViewPopupCount++;
	}
}
