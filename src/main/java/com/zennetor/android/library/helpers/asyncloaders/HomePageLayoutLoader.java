/*
 * Loads the home page layout in the background, building its URL the same way the content loader
 * does but starting from the home page URL. The preview date and A/B code from the preview
 * preferences are appended as query parameters. The load is forced at once from the constructor,
 * and loadInBackground parses the response into a PageLayout.
 */
package com.zennetor.android.library.helpers.asyncloaders;

import android.content.Context;

import com.zennetor.android.library.exceptions.DataException;
import com.zennetor.android.library.exceptions.PathUrlException;
import com.zennetor.android.library.helpers.wwwapi.HSNApiPathHelper;
import com.zennetor.android.library.helpers.UrlEncodingHlpr;
import com.zennetor.android.library.helpers.api.GenHlpr;
import com.zennetor.android.library.helpers.prefs.HSNPrefsPreview;
import com.zennetor.android.library.models.pagelayout.PageLayout;
import com.zennetor.android.library.persistance.PageLayoutJsonParser;

public class HomePageLayoutLoader extends HSNBaseLoader<PageLayout> {

	public String _url;

	
	public HomePageLayoutLoader(Context context) {
		super(context);
		
		//Check to see if Preview is configured
		String previewDate = HSNPrefsPreview.getPageLayoutPreviewDateString();
		String abCd = HSNPrefsPreview.getPreviewABCode();
		
		//Create the URL
		_url = HSNApiPathHelper.getHomePageUrl();
		
		//If preview date has been set, add the encoded date to the URL
		if (!GenHlpr.isStringEmpty(previewDate)){
			
			String formatter = "%s&preview_dt=%s";

			// Uses '?' only when the home URL has no query yet; otherwise the parameter joins the
			// existing query with '&'.
			if (!_url.contains("?")){
				formatter = "%s?preview_dt=%s";
			}
			
			_url = String.format(formatter, _url, UrlEncodingHlpr.addUrlEncoding(previewDate));
		}
		
		//If the AB Code is not empty, then add it to the URL
		if (!GenHlpr.isStringEmpty(abCd)){

			String formatter = "%s&ab_cd=%s";

			if (!_url.contains("?")){
				formatter = "%s?ab_cd=%s";
			}
			
			_url = String.format(formatter, _url, UrlEncodingHlpr.addUrlEncoding(abCd));
		}
		
		// Forcing the load here means creating the loader is enough to start a request, so the URL
		// must be complete before this call.
		onForceLoad();
	} 

	@Override
	public PageLayout loadInBackground() {
		
		PageLayout pageLayout = null;

		PageLayoutJsonParser pageLayoutJsonParser = new PageLayoutJsonParser();

		try {
			pageLayout = pageLayoutJsonParser.getPageLayout(_url);
			// Runs only when parsing succeeded, resetting any earlier error; a failure leaves
			// pageLayout null.
			clearException();
			
		} catch (PathUrlException ex) {
					setPathUrlException(ex);
		} catch (DataException ex) {
					setDataException(ex);					
		}
		return pageLayout;
	}


}
