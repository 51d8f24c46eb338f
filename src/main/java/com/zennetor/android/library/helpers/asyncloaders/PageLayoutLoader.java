/*
 * Fetches a page layout as raw JSON rather than a parsed PageLayout. One constructor targets a
 * taxonomy's layout URL and appends preview_dt and ab_cd parameters from the preview preferences.
 * The other targets the home page URL with no preview parameters. Both start the load immediately,
 * and loadInBackground returns the JSON, or null with the failure stored on the base loader.
 */
package com.zennetor.android.library.helpers.asyncloaders;

import android.content.Context;

import com.zennetor.android.library.exceptions.DataException;
import com.zennetor.android.library.exceptions.PathUrlException;
import com.zennetor.android.library.helpers.wwwapi.HSNApiPathHelper;
import com.zennetor.android.library.helpers.UrlEncodingHlpr;
import com.zennetor.android.library.helpers.api.GenHlpr;
import com.zennetor.android.library.helpers.prefs.HSNPrefsPreview;
import com.zennetor.android.library.persistance.PageLayoutJsonParser;

import org.json.JSONObject;

public class PageLayoutLoader extends HSNBaseLoader<JSONObject> {

	public String _url;

	/**
	 * The preview date and A/B code are applied only through this constructor.
	 */
	public PageLayoutLoader (Context context, String taxonomy){
		super(context);

		//Check to see if Preview is configured
		String previewDate = HSNPrefsPreview.getPageLayoutPreviewDateString();
		String abCd = HSNPrefsPreview.getPreviewABCode();
		
		//Create the URL
		_url = HSNApiPathHelper.getPageLayoutUrl(taxonomy);
		
		//If preview date has been set, add the encoded date to the URL
		if (!GenHlpr.isStringEmpty(previewDate)){
			
			String formatter = "%s&preview_dt=%s";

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

	/**
	 * The home URL is used as it is: unlike the taxonomy constructor, no preview date or A/B code
	 * is appended.
	 */
	public PageLayoutLoader(Context context) {
		super(context);

		_url = HSNApiPathHelper.getHomePageUrl();
		onForceLoad();
	}

	@Override
	public JSONObject loadInBackground() {

		JSONObject pageLayout = null;

		PageLayoutJsonParser pageLayoutJsonParser = new PageLayoutJsonParser();

		try {
			pageLayout = pageLayoutJsonParser.getPageLayoutJson(_url);
			// Reached only after a successful parse, so a stale exception from an earlier run is
			// cleared.
			clearException();
		
		} catch (PathUrlException ex) {
					setPathUrlException(ex);
		} catch (DataException ex) {
					setDataException(ex);					
		}
		return pageLayout;
	}


}
