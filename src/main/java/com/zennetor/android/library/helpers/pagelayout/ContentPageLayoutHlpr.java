/*
 * Starts a PageLayoutLoader for a page id and watches for its completion. When the load failed and
 * showDataError returns false, the given listener is asked to handle a network error. The method
 * itself returns null, and the loaded JSON is not passed on from here.
 */
package com.zennetor.android.library.helpers.pagelayout;

import android.content.Context;
import android.support.v4.content.Loader;

import com.zennetor.android.library.helpers.asyncloaders.PageLayoutLoader;
import com.zennetor.android.library.interfaces.BaseActListener;
import com.zennetor.android.library.models.pagelayout.PageLayout;

import org.json.JSONObject;

public class ContentPageLayoutHlpr {

	private static final String LOG_TAG = "ContentPageLayoutHlpr";

	/**
	 * Holds the most recent loader; each call replaces it.
	 */
	private static PageLayoutLoader _pageLayoutLoader = null;

	public static PageLayout GetContentPageLayout(final Context context, final String pageID, final BaseActListener baseActListener) {

		_pageLayoutLoader = new PageLayoutLoader(context, pageID);

		_pageLayoutLoader.registerListener(109,
				new Loader.OnLoadCompleteListener<JSONObject>() {

					@Override
					public void onLoadComplete(Loader<JSONObject> loader,
							JSONObject pageLayout) {
						if (((PageLayoutLoader) loader).getHasException()) {
							if (!((PageLayoutLoader) loader).showDataError()) {
								baseActListener.handleNetworkError();
							}
						} 

					}
				});	

		return null;

	}

}
