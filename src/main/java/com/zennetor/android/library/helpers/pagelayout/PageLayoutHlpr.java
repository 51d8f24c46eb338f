/*
 * Starts a page layout load for a taxonomy and inspects the result when it completes. A null,
 * empty or "all" taxonomy, compared without case, falls back to the home page loader. On failure
 * the shared baseActListener handles a network error unless showDataError returned true. On
 * success the Layout object's Id is read, and JSON errors are logged. GetPageLayout returns null.
 */
package com.zennetor.android.library.helpers.pagelayout;

import android.content.Context;
import android.support.v4.content.Loader;

import com.zennetor.android.library.enumerator.LinkType;
import com.zennetor.android.library.helpers.asyncloaders.PageLayoutLoader;
import com.zennetor.android.library.helpers.log.HSNLog;
import com.zennetor.android.library.interfaces.BaseActListener;
import com.zennetor.android.library.models.pagelayout.PageLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class PageLayoutHlpr {

	private static final String LOG_TAG = "PageLayoutHlpr";
	/**
	 * Static and shared by every call; it must be set before a failed load completes, since the
	 * completion listener calls it.
	 */
	protected static BaseActListener baseActListener;

	private static PageLayoutLoader _pageLayoutLoader = null;

	public static PageLayout GetPageLayout(final Context context, final String taxonomy, final LinkType linkType) {

		if (taxonomy != null && !(taxonomy.equalsIgnoreCase("") | taxonomy.equalsIgnoreCase("all"))) {
			_pageLayoutLoader = new PageLayoutLoader(context, taxonomy);			
		} else {
			_pageLayoutLoader = new PageLayoutLoader(context);
		}

		_pageLayoutLoader.registerListener(109,
				new Loader.OnLoadCompleteListener<JSONObject>() {

			@Override
			public void onLoadComplete(Loader<JSONObject> loader,
					JSONObject pageLayout) {
				if (((PageLayoutLoader) loader).getHasException()) {
					if (!((PageLayoutLoader) loader).showDataError()) {
						baseActListener.handleNetworkError();
					}
				} else {					

					try {
						// getJSONObject and getString throw JSONException when Layout or Id is
						// missing instead of returning null, so a missing key ends in the catch
						// below.
						if (pageLayout != null &&
								pageLayout.getJSONObject("Layout") != null &&
								!pageLayout.getJSONObject("Layout").getString("Id").equalsIgnoreCase("")){
								
								if(pageLayout.getJSONObject("Layout").getString("Id").equalsIgnoreCase("defaultgrid")){
								}
								
						}
						
					} catch (JSONException ex) {
						HSNLog.logErrorMessage2(LOG_TAG, ex);
					}


				}

			}


		});	

		return null;

	}

}
