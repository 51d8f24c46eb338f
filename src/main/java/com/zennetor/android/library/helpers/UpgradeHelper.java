/*
 * Checks on construction whether the running version needs an upgrade, with a GsonRequest to the
 * API carrying the URL-encoded app version and the API headers with cookies. If the answer sets
 * upgradeRequired or newVersionAvailable and the activity is not finishing, a dialog is shown
 * whose buttons report to the Listener. Update opens the store page before telling the listener.
 * With no answer, or neither flag set, nothing is shown.
 */
package com.zennetor.android.library.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zennetor.android.library.enumerator.LinkType;
import com.zennetor.android.library.helpers.act.HSNAct;
import com.zennetor.android.library.helpers.link.LinkHlpr;
import com.zennetor.android.library.helpers.log.HSNLog;
import com.zennetor.android.library.helpers.prefs.HSNPrefsUrl;
import com.zennetor.android.library.helpers.volley.VolleyHelper;
import com.zennetor.android.library.helpers.volley.VolleySingleton;
import com.zennetor.android.library.persistance.GsonRequest;

/**
 * Asks the API whether this app version must or may be upgraded, and if so asks the user to go to
 * the store. A failed check is only logged.
 */
public class UpgradeHelper
{
	public interface Listener
	{
		/** The user declined an upgrade that is required. */
		void onUpgradeCancel();

		/** The user declined an optional upgrade. */
		void onNewVerCancel();

		/** The user went to the store. */
		void onGotoMarket();
	}

	private static final String LOG_TAG = "UpgradeHelper";
	private static final String UPGRADE_URL_FORMAT = "%s/api/upgrade?version=%s";

	/**
	 * The API's answer, as Gson reads it.
	 */
	private static class UpgradeCheck
	{
		/**
		 * Gson fills the fields by name from the JSON; missing fields stay false or null.
		 */
		boolean upgradeRequired;
		boolean newVersionAvailable;
		String message;
	}

	public UpgradeHelper(final Activity act, final Listener listener)
	{
		// The version is URL-encoded so that characters such as spaces keep the query valid.
		String url = String.format(UPGRADE_URL_FORMAT, HSNPrefsUrl.getHSNApiUrl(), UrlEncodingHlpr.addUrlEncoding(HSNAct.getAppVersion()));
		GsonRequest<UpgradeCheck> request = new GsonRequest<UpgradeCheck>(url, UpgradeCheck.class, VolleyHelper.getApiHeadersWithCookies(),
				new Response.Listener<UpgradeCheck>() {
			@Override
			public void onResponse(UpgradeCheck upgradeCheck) {
				// A finishing activity can no longer show a dialog, so the prompt is skipped; when
				// both flags are set, the required texts win.
				if (upgradeCheck != null && (upgradeCheck.upgradeRequired || upgradeCheck.newVersionAvailable) && !act.isFinishing()) {
					showUpgradePrompt(act, listener, upgradeCheck);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				HSNLog.logErrorMessage2(LOG_TAG, error);
			}
		});
		// With caching off, every check asks the API again.
		request.setShouldCache(false);
		VolleySingleton.getInstance(act).addToRequestQueue(request);
	}

	private static void showUpgradePrompt(final Activity act, final Listener listener, final UpgradeCheck upgradeCheck)
	{
		// Because it is not cancelable, back or a tap outside cannot dismiss the dialog; the user
		// must press Update or the other button.
		new AlertDialog.Builder(act)
				.setTitle(upgradeCheck.upgradeRequired ? "Update Required" : "Update Available")
				.setMessage(upgradeCheck.message)
				.setCancelable(false)
				.setPositiveButton("Update", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The store opens through LinkHlpr with the market intent before the
						// listener is called.
						LinkHlpr.processLink(act, LinkType.AppStoreLink, true, MarketHlpr.getMarketIntent());
						listener.onGotoMarket();
					}
				})
				.setNegativeButton(upgradeCheck.upgradeRequired ? "Exit" : "Not Now", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// For a required upgrade the button reads Exit and calls onUpgradeCancel;
						// for an optional one it calls onNewVerCancel.
						if (upgradeCheck.upgradeRequired) {
							listener.onUpgradeCancel();
						} else {
							listener.onNewVerCancel();
						}
					}
				})
				.show();
	}
}
