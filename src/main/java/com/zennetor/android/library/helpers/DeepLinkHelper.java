package com.zennetor.android.library.helpers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zennetor.android.library.HSNShop;
import com.zennetor.android.library.HSNShopApp2;
import com.zennetor.android.library.enumerator.LinkType;
import com.zennetor.android.library.enumerator.SortType;
import com.zennetor.android.library.helpers.api.GenHlpr;
import com.zennetor.android.library.helpers.api.VideoHlpr;
import com.zennetor.android.library.helpers.link.LinkHlpr;
import com.zennetor.android.library.helpers.log.HSNLog;
import com.zennetor.android.library.helpers.prefs.HSNPrefsRefinement;
import com.zennetor.android.library.intents.PageLayoutIntentHelper;
import com.zennetor.android.library.intents.RefinementIntentHelper;
import com.zennetor.android.library.intents.WebViewIntentHelper;

public class DeepLinkHelper
{

	/**
	 * Tag under which the catch block logs failures.
	 */
	private static String LOG_TAG = "DeeplinkHelper";

	public static void processDeeplink(Context context, String deepLinkUrl)
	{
		try
		{
			String[] values = deepLinkUrl.split("/");
			Uri uri = Uri.parse(deepLinkUrl);
			// A link with fewer than three pieces matches no route and the method returns without
			// doing anything.
			if (values.length > 2 && values[2] != null)
			{
				RefinementIntentHelper refinementIntentHelper = new RefinementIntentHelper(new Intent());

				String referrer = refinementIntentHelper.getReferrer();
				// pi and cg stay null unless the helper reports a referrer; they are only read by
				// the content route's metrics call.
				String pi = null;
				String cg = null;
				if (referrer != null)
				{
					pi = refinementIntentHelper.getCoreMetricsPi();
					// An empty metrics page id falls back to the store id.
					if (GenHlpr.isStringEmpty(pi))
						pi = refinementIntentHelper.getStoreId();
					cg = refinementIntentHelper.getCoreMetricsCg();
					// An empty category falls back to the refinement as text; String.format turns
					// a null refinement into "null".
					if (GenHlpr.isStringEmpty(cg))
						cg = String.format("%s", refinementIntentHelper.getRefinement());
				}

				// Route names are compared ignoring case, so "Shop" and "SHOP" behave alike.
				if (values[2].equalsIgnoreCase("todays-special"))
				{
					String url = UrlHlpr.addBaseHsnApiUrl("todays-special");
					Intent webViewIntent = new Intent();
					WebViewIntentHelper webViewIntentHelper = new WebViewIntentHelper(webViewIntent);
					webViewIntentHelper.setUrl(url);
					webViewIntentHelper.setSpecialProductId("todays-special");
					webViewIntentHelper.setIsSearchRedirect(true);
					// The deep-link parameters are the fourth piece, or "" when there is none.
					new RefinementIntentHelper(webViewIntent).setDeepLinkParms(values.length > 3 ? values[3] : "");
					LinkHlpr.processLink(context, LinkType.SpecialProductView, false, webViewIntent);
				}
				else if (values[2].equalsIgnoreCase("login"))
				{
					String loginUrl =  UrlHlpr.addBaseHsnApiUrl("/signin");
					LinkHlpr.processLink(context, LinkType.WebViewLink, false, IntentHlpr.getWebViewIntent(loginUrl, false));
				}
				else if (values[2].equalsIgnoreCase("product"))
				{
					// The base URL passes through String.format. Segment [3] is the slug and [4]
					// the id, so "abc" and "123" give ".../products/abc/123"; a lone segment is the
					// id, under the fixed slug "slug".
					String prodUrl = String.format(UrlHlpr.addBaseHsnApiUrl("/products/%s/%s"),
							values.length > 4 ? values[3] : "slug", values[values.length > 4 ? 4 : 3]);
					LinkHlpr.processLink(context, LinkType.WebViewLink, false, IntentHlpr.getWebViewIntent(prodUrl, false));
				}
				else if (values[2].equalsIgnoreCase("login"))
				{
					String loginUrl = UrlHlpr.addBaseHsnApiUrl("/products/%s/%s");
					LinkHlpr.processLink(context, LinkType.WebViewLink, true, IntentHlpr.getWebViewIntent(loginUrl, false));

				}
				else if (values[2].equalsIgnoreCase("content"))
				{
					Intent pageLayoutIntent = new Intent();
					PageLayoutIntentHelper pageLayoutIntentHelper = new PageLayoutIntentHelper(pageLayoutIntent);
					// This route reads values[3] without a length check, so a link with only three
					// pieces throws and ends in the catch block.
					pageLayoutIntentHelper.setRefinement(values[3]);
					pageLayoutIntentHelper.setProductView(HSNPrefsRefinement.getProductView());
					pageLayoutIntentHelper.setSort(SortType.getDefault());
					pageLayoutIntentHelper.setLinkType(LinkType.ContentPage);
					pageLayoutIntentHelper.setDeepLinkParms(values.length > 3 ? values[3] : "");
					// The recorded URL is the fixed base plus the fifth piece, or the bare base
					// when there is no fifth piece.
					CoreMetricsHlpr
							.recordCoreMetricsDeepLink(context, pi, cg, "http://shop.example" + (values.length > 4 ? values[4] : ""),
									"http://shop.example", "", "");
					LinkHlpr.processLink(context, LinkType.ContentPage, true, pageLayoutIntent);
				}
				else if (values[2].equalsIgnoreCase("shop"))
				{
					Intent pageLayoutIntent = new Intent();
					PageLayoutIntentHelper pageLayoutIntentHelper = new PageLayoutIntentHelper(pageLayoutIntent);
					pageLayoutIntentHelper.setRefinement(values[3]);
					pageLayoutIntentHelper.setProductView(HSNPrefsRefinement.getProductView());
					// getQueryParameter returns null when the link has no "sort" parameter, and
					// that null is what SortType.fromDeepLinking receives.
					SortType sortType = SortType.fromDeepLinking(uri.getQueryParameter("sort"));
					pageLayoutIntentHelper.setSort(sortType);
					pageLayoutIntentHelper.setDeepLinkParms(values.length > 3 ? values[3] : "");
					LinkHlpr.processLink(context, LinkType.StoreFrontLink, true, pageLayoutIntent);
				}
				else if (values[2].equalsIgnoreCase("watch"))
				{
					// Only "hsnlive" passes true; "hsn2live" and any other fourth piece pass
					// false.
					if (values[3].equalsIgnoreCase("hsnlive"))
						VideoHlpr.handleLiveHSNVideo(context, true);
					else if (values[3].equalsIgnoreCase("hsn2live"))
						VideoHlpr.handleLiveHSNVideo(context, false);
					else
						VideoHlpr.handleLiveHSNVideo(context, false);
				}
				else
				{ // default to home page
					// The home activity class comes from the application's activity listener,
					// which requires the application context to be an HSNShopApp2.
					Intent newRefinementIntent = new Intent(context,
							((HSNShopApp2) HSNShop.getApp().getApplicationContext())
									.getAppNewActivityListener2().getHomeAct());
					RefinementIntentHelper refineIntentHelper = new RefinementIntentHelper(newRefinementIntent);
					refineIntentHelper.setRefinement("home");
					// Unlike the other routes, this one takes its parameters from the fifth piece.
					refineIntentHelper.setDeepLinkParms(values.length > 4 ? values[4] : "");
					// This route starts the activity itself instead of going through LinkHlpr.
					context.startActivity(newRefinementIntent);
				}
			}
		}
		catch (Exception ex)
		{
			// Errors are swallowed after logging, so a bad link leaves the user where they were.
			HSNLog.logErrorMessage2(LOG_TAG, ex);
		}
	}
}
