/*
 * Turns the pieces of a split internal deep link into navigation. Handlers read fixed positions of
 * linkParts, with index 3 holding the main value and index 4 an optional extra. Most build an
 * intent through the intent helper wrappers, or a web URL, and hand it to LinkHlpr.processLink.
 * The watch handler delegates to VideoHlpr instead, and the home handler starts its activity
 * itself. Handlers share no state, and each call stands alone.
 */
package com.zennetor.android.library.helpers.deeplink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zennetor.android.library.HSNShop;
import com.zennetor.android.library.HSNShopApp2;
import com.zennetor.android.library.enumerator.LinkType;
import com.zennetor.android.library.enumerator.ProductGridSortType;
import com.zennetor.android.library.helpers.IntentHlpr;
import com.zennetor.android.library.helpers.UrlHlpr;
import com.zennetor.android.library.helpers.api.VideoHlpr;
import com.zennetor.android.library.helpers.link.LinkHlpr;
import com.zennetor.android.library.helpers.prefs.HSNPrefsRefinement;
import com.zennetor.android.library.intents.PageLayoutIntentHelper;
import com.zennetor.android.library.intents.RefinementIntentHelper;
import com.zennetor.android.library.intents.WebViewIntentHelper;

public class InternalDeepLinkHelper {
	private static String LOG_TAG = "InternalDeeplinkHelper";

	public static void processDeepLink(Context context, String deepLink) {

	}

	// todays-special
	private static void handleTodaysSpecial(Context context, String[] linkParts) {
		// Special
		String specialsUrl = UrlHlpr.addBaseHsnApiUrl("todays-special");
		// One intent is set up by two helper wrappers in turn, the web-view helper and then the
		// refinement helper, so both write to the same intent.
		Intent intent = new Intent();
		WebViewIntentHelper intentHelper = new WebViewIntentHelper(intent);
		intentHelper.setUrl(specialsUrl);
		intentHelper.setSpecialProductId("todays-special");
		intentHelper.setIsSearchRedirect(true);

		// From Chooser
		String fromChooser = linkParts.length > 3 ? linkParts[3] : "";
		// A link with four or fewer parts gives an empty parameter string instead of an index
		// error.
		new RefinementIntentHelper(intent).setDeepLinkParms(fromChooser);

		// Create intent
		LinkHlpr.processLink(context, LinkType.SpecialProductView, false, intent);
	}

	private static void handleLogin(Context context) {
		String url = UrlHlpr.addBaseHsnApiUrl("/signin");
		// Create intent
		LinkHlpr.processLink(context, LinkType.WebViewLink, false, IntentHlpr.getWebViewIntent(url, false));
	}

	/**
	 * Needs at least four parts, because linkParts[3] is read without a length check.
	 */
	private static void handleProduct(Context context, String[] linkParts) {
		// Get Product Part
		String productFromChooser = linkParts[3];

		// Get Variant If Applicable
		String variantFromChooser = (linkParts.length > 4 ? linkParts[4] : "");

		// The two %s slots get the literal "slug" and then the product part joined to the variant
		// with no separator. For example, parts "123" and "" fill them as slug and 123.
		String webUrl = String.format(UrlHlpr.addBaseHsnApiUrl("/products/%s/%s"), "slug", productFromChooser + variantFromChooser);
		LinkHlpr.processLink(context, LinkType.WebViewLink, false, IntentHlpr.getWebViewIntent(webUrl, false));
	}

	private static void handleContext(Context context, String[] linkParts) {
		// Create Intents
		Intent storeFrontIntent = new Intent();
		PageLayoutIntentHelper storeFrontIntentHelper = new PageLayoutIntentHelper(storeFrontIntent);

		// URL
		storeFrontIntentHelper.setRefinement(linkParts[3]);

		// From Chooser
		int gridDimentions = HSNPrefsRefinement.getProductView();
		// The grid layout comes from the stored refinement preference, not from the link.
		storeFrontIntentHelper.setProductView(gridDimentions);
		storeFrontIntentHelper.setProductGridSortType(ProductGridSortType.getDefault());
		storeFrontIntentHelper.setLinkType(LinkType.ContentPage);

		// From Chooser
		String fromChooser = linkParts.length > 3 ? linkParts[3] : "";
		// linkParts[3] has already been read above, so once this line is reached fromChooser
		// equals the refinement value.
		storeFrontIntentHelper.setDeepLinkParms(fromChooser);

		LinkHlpr.processLink(context, LinkType.ContentPage, false, storeFrontIntent);
	}

	private static void handleShop(Context context, String[] linkParts, Uri data) {
		// Create Intents
		Intent storeFrontIntent = new Intent();
		PageLayoutIntentHelper storeFrontIntentHelper = new PageLayoutIntentHelper(storeFrontIntent);

		// URL
		storeFrontIntentHelper.setRefinement(linkParts[3]);

		// From Chooser
		int gridDimentions = HSNPrefsRefinement.getProductView();
		storeFrontIntentHelper.setProductView(gridDimentions);

		// Uri.getQueryParameter returns null when the link has no sort parameter, so
		// fromDeepLinking must accept null.
		String sortType = data.getQueryParameter("sort");
		ProductGridSortType sortTypeEnum = ProductGridSortType.fromDeepLinking(sortType);
		storeFrontIntentHelper.setProductGridSortType(sortTypeEnum);

		// From Chooser
		String fromChooser = linkParts.length > 3 ? linkParts[3] : "";
		storeFrontIntentHelper.setDeepLinkParms(fromChooser);

		LinkHlpr.processLink(context, LinkType.StoreFrontLink, false, storeFrontIntent);
	}

	private static void handleWatch(Context context, String[] linkParts) {
		// Only "hsnlive", in any letter case, passes true, and any other fourth part passes false.
		// A link with no fourth part throws here.
		if (linkParts[3].equalsIgnoreCase("hsnlive")) {
			VideoHlpr.handleLiveHSNVideo(context, true);
		} else {
			VideoHlpr.handleLiveHSNVideo(context, false);
		}
	}

	/**
	 * The application context must be an HSNShopApp2, or the cast throws ClassCastException. The
	 * deep-link parameter here is index 4 and is empty when absent.
	 */
	private static void handleHome(Context context, String[] linkParts) {
		// Create intent
		Intent homeIntent = new Intent(context, ((HSNShopApp2) HSNShop.getApp().getApplicationContext()).getAppNewActivityListener2().getHomeAct());
		RefinementIntentHelper refinementIntentHelper = new RefinementIntentHelper(homeIntent);
		refinementIntentHelper.setRefinement("home");
		
		// From Chooser
		String fromChooser = linkParts.length > 4 ? linkParts[4] : "";
		refinementIntentHelper.setDeepLinkParms(fromChooser);
		
		 // Start activity
		context.startActivity(homeIntent);
	}
}
