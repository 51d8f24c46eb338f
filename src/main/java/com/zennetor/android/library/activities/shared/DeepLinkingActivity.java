/*
 * Routes an incoming deep-link URI to a screen of the app. It first requires a network connection
 * and loaded settings, and otherwise sends the user to a no-connection or no-settings screen. The
 * link is split on '/', and its third piece picks the route. Product opens the mobile product page
 * in a web view, while content and shop open a store front for the refinement in the fourth piece.
 * Any other value, or a link that is too short, opens the home activity with the home refinement.
 */
package com.zennetor.android.library.activities.shared;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zennetor.android.library.HSNShopApp2;
import com.zennetor.android.library.activities.BaseActivity;
import com.zennetor.android.library.enumerator.LinkType;
import com.zennetor.android.library.enumerator.SortType;
import com.zennetor.android.library.helpers.IntentHlpr;
import com.zennetor.android.library.helpers.UrlHlpr;
import com.zennetor.android.library.helpers.link.LinkHlpr;
import com.zennetor.android.library.helpers.network.HSNNetwork;
import com.zennetor.android.library.helpers.prefs.HSNPrefsRefinement;
import com.zennetor.android.library.helpers.settings.HSNSettings;
import com.zennetor.android.library.intents.PageLayoutIntentHelper;
import com.zennetor.android.library.intents.RefinementIntentHelper;

public class DeepLinkingActivity extends BaseActivity{

	@Override
	protected void attachViews() {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		// Network is checked before waiting on settings, so an offline start goes straight to the
		// no-connection screen.
		if (HSNNetwork.hasNetwork()){
	    	
	    	//ensure settings were loaded
			HSNSettings.waitForSettings();
	    
			if(HSNSettings.getIsSettingsLoaded()) { 
				
				Intent intent = getIntent();

				// The launching intent must carry a data URI; it is parsed here only so the shop
				// branch can read its query parameters.
				Uri link = Uri.parse(intent.getData().toString());
				
				HSNSettings.init();
				
				// The query string is no part of the segments: the shop's sort is read from it below.
				String[] linkSegments = intent.getData().toString().split("\\?")[0].split("/");
				
				if (linkSegments.length > 3 && linkSegments[2] != null){
					if (linkSegments[2].equalsIgnoreCase("product")){
						
						//Format the URL to the View on the mobile PDP Page
						String prodUrl = UrlHlpr.addBaseMobileApiUrl("/m/product/%s");
						// Encoding the id turns characters such as '/' or spaces into percent
						// escapes so the id stays a single path piece.
						prodUrl = String.format(prodUrl, Uri.encode(linkSegments[3]));
						
						//Load the Mobile PDP Web View page with the requested product
						LinkHlpr.processLink(this, LinkType.WebViewLink, false, IntentHlpr.getWebViewIntent(prodUrl, false));
					}
					else if (linkSegments[2].equalsIgnoreCase("content")){
						
						Intent storeFrontIntent = new Intent();
						PageLayoutIntentHelper storeFrontIntentHelper = new PageLayoutIntentHelper(storeFrontIntent);
						storeFrontIntentHelper.setRefinement(linkSegments[3]);
						storeFrontIntentHelper.setProductView(HSNPrefsRefinement.getProductView());
						storeFrontIntentHelper.setSort(SortType.getDefault());
						LinkHlpr.processLink(this, LinkType.StoreFrontLink, true, storeFrontIntent);
					}			
					else if (linkSegments[2].equalsIgnoreCase("shop")){

						Intent storeFrontIntent = new Intent();
						PageLayoutIntentHelper storeFrontIntentHelper = new PageLayoutIntentHelper(storeFrontIntent);
						storeFrontIntentHelper.setRefinement(linkSegments[3]);
						storeFrontIntentHelper.setProductView(HSNPrefsRefinement.getProductView());
						
						// getQueryParameter returns null when the link has no sort parameter, and
						// that null is passed on to SortType.fromDeepLinking.
						String sortValue = link.getQueryParameter("sort");
						SortType sortType = SortType.fromDeepLinking(sortValue);
						
						storeFrontIntentHelper.setSort(sortType);
						LinkHlpr.processLink(this, LinkType.StoreFrontLink, true, storeFrontIntent);
					}
					else{
						// The home activity class comes from the application's listener, so the
						// application must be an HSNShopApp2 or this cast fails.
						Intent intentRefine = new Intent(getApplication(), ((HSNShopApp2)getApplication()).getAppNewActivityListener2().getHomeAct());
						RefinementIntentHelper intentHelper = new RefinementIntentHelper(intentRefine);
						intentHelper.setRefinement("home");
						startActivity(intentRefine);
						
					}
				}
				else{
					Intent intentRefine = new Intent(getApplication(), ((HSNShopApp2)getApplication()).getAppNewActivityListener2().getHomeAct());
					RefinementIntentHelper intentHelper = new RefinementIntentHelper(intentRefine);
					intentHelper.setRefinement("home");
					startActivity(intentRefine);
				}
			}else{
				//go to no settings page
		         startActivity(new Intent(getApplication(), NoSettingsAct.class));
			}
			
		}else{
	    	//go to no network page
	         startActivity(new Intent(getApplication(), SplashNoConnectionAct.class));
		}
	
	}

}
