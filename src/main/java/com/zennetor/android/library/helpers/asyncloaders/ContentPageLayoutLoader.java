/*
 * Loads one content page layout by id in the background. The constructor builds the request URL,
 * appends preview_dt and ab_cd query parameters when the preview preferences hold them, and starts
 * the load at once. loadInBackground then fetches and parses that URL into a PageLayout, recording
 * any failure on the base loader.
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

public class ContentPageLayoutLoader extends HSNBaseLoader<PageLayout> {

	public String _url;

	
	public ContentPageLayoutLoader(Context context, String pageLayoutId) {
		super(context);
		
		//Check to see if Preview is configured
		String previewDate = HSNPrefsPreview.getPageLayoutPreviewDateString();
		String abCd = HSNPrefsPreview.getPreviewABCode();
		
		//Create the URL
		_url = HSNApiPathHelper.getContentPageLayoutUrl(pageLayoutId);
		
		//If preview date has been set, add the encoded date to the URL
		if (!GenHlpr.isStringEmpty(previewDate)){
			
			String formatter = "%s&preview_dt=%s";

			// The first added parameter needs '?' unless the base URL already has a query; the
			// ab_cd step checks again, so with both values set and no base query the result is
			// …/42?preview_dt=D&ab_cd=C.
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
		
		onForceLoad();
	} 

	@Override
	public PageLayout loadInBackground() {
		
		PageLayout pageLayout = null;

		PageLayoutJsonParser pageLayoutJsonParser = new PageLayoutJsonParser();

		try {
			pageLayout = pageLayoutJsonParser.getPageLayout(_url);
			// Clears an exception left from an earlier load so listeners see success; on failure
			// the method returns null and the stored exception tells callers why.
			clearException();
		
		} catch (PathUrlException ex) {
					setPathUrlException(ex);
		} catch (DataException ex) {
					setDataException(ex);					
		}
		return pageLayout;
	}

}
