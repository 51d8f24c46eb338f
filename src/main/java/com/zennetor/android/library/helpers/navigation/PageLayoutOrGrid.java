/*
 * Fetches the layout of a refinement's page and swaps the matching fragment into the activity's
 * content frame. determinePageLayoutOrGrid builds the URL from the intent's refinement, sort and
 * promo id, then sends the request. Its answer goes to showPage, which picks the product grid for
 * a "defaultgrid" layout and the page layout fragment otherwise. The activity must implement
 * BaseActListener, which receives data and network errors.
 */
package com.zennetor.android.library.helpers.navigation;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zennetor.android.library.R;
import com.zennetor.android.library.activities.fragments.PageLayoutFragment;
import com.zennetor.android.library.activities.shared.productgrid.ProductGridListFragment;
import com.zennetor.android.library.exceptions.DataException;
import com.zennetor.android.library.helpers.UrlEncodingHlpr;
import com.zennetor.android.library.helpers.log.HSNLog;
import com.zennetor.android.library.helpers.refinement.HSNRefinement;
import com.zennetor.android.library.helpers.volley.VolleyHelper;
import com.zennetor.android.library.helpers.volley.VolleySingleton;
import com.zennetor.android.library.helpers.wwwapi.HSNApiPathHelper;
import com.zennetor.android.library.intents.PageLayoutIntentHelper;
import com.zennetor.android.library.interfaces.BaseActListener;
import com.zennetor.android.library.models.pagelayout.PageLayout;

import org.json.JSONObject;

import java.util.Map;

/**
 * Shows the page of a refinement in the activity's content frame: the API's page layout for it,
 * or, when the API answers with a plain product grid ("defaultgrid"), the product grid.
 */
public class PageLayoutOrGrid
{
	private static final String LOG_TAG = "PageLayoutOrGrid";
	private static final String DEFAULT_GRID = "defaultgrid";
	/** Fragment argument: the page layout JSON that PageLayoutFragment shows. */
	public static final String ARG_PAGE_LAYOUT_JSON = "PAGE_LAYOUT_JSON";

	/**
	 * With addToBackStack the page goes on the fragment back stack under its refinement, so back
	 * returns to the page before it.
	 */
	public static void determinePageLayoutOrGrid(final Intent intent, final Activity act, final boolean addToBackStack)
	{
		final PageLayoutIntentHelper intentHelper = new PageLayoutIntentHelper(intent);
		final String refinement = intentHelper.getRefinement();

		// No refinement, or "all", is the home page, as PageLayoutHlpr has it.
		boolean isHome = refinement == null || refinement.length() == 0 || refinement.equalsIgnoreCase("all");
		// The sort is always added. A refinement of shoes gives the page layout URL for shoes
		// followed by ?sort= and the sort type's value; no refinement, or "all", uses the home
		// page URL instead.
		String url = String.format("%s?sort=%s", isHome ? HSNApiPathHelper.getHomePageUrl() : HSNApiPathHelper.getPageLayoutUrl(refinement),
				intentHelper.getProductGridSortType().getSort());
		// The promo id is added only when it is set and not empty. It is URL-encoded and follows
		// the sort, joined with &.
		if (intentHelper.getPromoID() != null && intentHelper.getPromoID().length() > 0)
		{
			url = String.format("%s&promo_id=%s", url, UrlEncodingHlpr.addUrlEncoding(intentHelper.getPromoID()));
		}

		// The headers are read when the request is built, and getHeaders below returns them.
		final Map<String, String> headers = VolleyHelper.getApiHeadersWithCookies();
		Request<JSONObject> request = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject pageLayoutJson) {
				// The answer for an activity that is finishing is dropped, with no fragment and no
				// dialog.
				if (act.isFinishing())
				{
					return;
				}
				try
				{
					// A DataException from parsing the answer is logged and shown as a data error
					// dialog, and the frame keeps what it had.
					showPage(intent, act, addToBackStack, refinement, pageLayoutJson);
				}
				catch (DataException ex)
				{
					HSNLog.logErrorMessage2(LOG_TAG, ex);
					((BaseActListener) act).showDataErrorDialog("Page Layout");
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				((BaseActListener) act).handleNetworkError();
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				return headers;
			}
		};
		VolleySingleton.getInstance(act).addToRequestQueue(request);
	}

	private static void showPage(Intent intent, Activity act, boolean addToBackStack, String refinement, JSONObject pageLayoutJson) throws DataException
	{
		Fragment fragment;
		// optJSONObject gives null when the answer has no Layout object, and that case leads to
		// the page layout fragment.
		JSONObject layout = pageLayoutJson.optJSONObject("Layout");

		// The id is compared ignoring case. Any other id, or a missing one, takes the page layout
		// branch.
		if (layout != null && DEFAULT_GRID.equalsIgnoreCase(layout.optString("Id")))
		{
			// The grid shows the stored layout of the intent it is given (the activity's grid intent).
			PageLayout pageLayout = PageLayout.parseJSON(pageLayoutJson);
			pageLayout.setPageLayoutIntent(intent);
			// The old stored response for this intent is cleared first, so the grid reads only
			// this answer.
			HSNRefinement.clearPageLayoutResponse(intent);
			HSNRefinement.addPageLayoutResponse(pageLayout, intent);
			fragment = ProductGridListFragment.newInstance();
		}
		else
		{
			fragment = PageLayoutFragment.newInstance();
			Bundle arguments = new Bundle();
			// The page layout fragment gets the whole answer as a string argument, and fragment
			// arguments are kept when the fragment is recreated.
			arguments.putString(ARG_PAGE_LAYOUT_JSON, pageLayoutJson.toString());
			fragment.setArguments(arguments);
		}

		FragmentTransaction transaction = act.getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment);
		if (addToBackStack)
		{
			// The back stack entry is named by the refinement, which may be null for the home
			// page; addToBackStack accepts a null name.
			transaction.addToBackStack(refinement);
		}
		// The answer may arrive after the activity has saved its state. A plain commit would throw
		// then, so the state loss is allowed instead.
		transaction.commitAllowingStateLoss();
	}
}
