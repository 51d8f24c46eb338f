/*
 * Builds a Gson-parsed request for the account status on the current API base and sends it on the
 * shared Volley queue with the API headers and cookies. The result reaches the caller's listener
 * through one of its two callbacks.
 */
package com.zennetor.android.library.helpers.account;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zennetor.android.library.helpers.prefs.HSNPrefsUrl;
import com.zennetor.android.library.helpers.volley.VolleyHelper;
import com.zennetor.android.library.helpers.volley.VolleySingleton;
import com.zennetor.android.library.interfaces.AccountStatusListener;
import com.zennetor.android.library.models.account.AccountStatus;
import com.zennetor.android.library.persistance.GsonRequest;

/**
 * The customer's account status from the API; the session cookies say who the customer is.
 */
public class HSNAccountStatus
{
	private static final String ACCOUNT_STATUS_URL_FORMAT = "%s/api/account/status";

	public static void loadAccountStatus(Context context, final AccountStatusListener listener)
	{
		// The base URL is read on each call, so a change of environment applies to the next load.
		GsonRequest<AccountStatus> request = new GsonRequest<AccountStatus>(String.format(ACCOUNT_STATUS_URL_FORMAT, HSNPrefsUrl.getHSNApiUrl()),
				AccountStatus.class, VolleyHelper.getApiHeadersWithCookies(), new Response.Listener<AccountStatus>() {
			@Override
			public void onResponse(AccountStatus accountStatus) {
				listener.updateAccountStatus(accountStatus);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				listener.onAccountStatusError(error);
			}
		});
		// The status changes with the session, so it is never read from the cache.
		request.setShouldCache(false);
		// The method returns at once. Later, the listener receives either the parsed status or the
		// Volley error.
		VolleySingleton.getInstance(context).addToRequestQueue(request);
	}
}
