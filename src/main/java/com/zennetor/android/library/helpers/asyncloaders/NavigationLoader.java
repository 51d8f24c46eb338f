/*
 * Builds the menu-layout URL once in the constructor and forces a load at once. loadInBackground
 * fetches the URL, parses it into a MenuLayout and records the outcome in the base loader's error
 * slot.
 */
package com.zennetor.android.library.helpers.asyncloaders;

import android.content.Context;

import com.zennetor.android.library.exceptions.DataException;
import com.zennetor.android.library.exceptions.PathUrlException;
import com.zennetor.android.library.helpers.prefs.HSNPrefsUrl;
import com.zennetor.android.library.models.navigation.MenuLayout;
import com.zennetor.android.library.persistance.JsonParser;

/**
 * Loads the navigation menu of a refinement ("" for the top level), in the Lessman (health and
 * vitamins) tree or the main one; it starts loading when it is made.
 */
public class NavigationLoader extends HSNBaseLoader<MenuLayout> {

	private static final String MENU_LAYOUT_URL_FORMAT = "%s/api/menu-layout/%s?lessman=%s";

	private final String _url;

	public NavigationLoader(Context context, boolean isLessman, String refinement) {
		super(context);

		// Example: refinement "abc" with isLessman true gives
		// "<base>/api/menu-layout/abc?lessman=true". The refinement is inserted without URL
		// encoding.
		_url = String.format(MENU_LAYOUT_URL_FORMAT, HSNPrefsUrl.getHSNApiUrl(), refinement, isLessman);
		// The load starts at construction, before any LoaderManager start call.
		onForceLoad();
	}

	@Override
	public MenuLayout loadInBackground() {
		MenuLayout menuLayout = null;

		try {
			menuLayout = JsonParser.forClass(MenuLayout.class).parseJSON(new MenuLayout(), _url);
			clearException();
		} catch (PathUrlException ex) {
			setPathUrlException(ex);
		} catch (DataException ex) {
			setDataException(ex);
		}
		// Null when either exception was caught, so the caller should check getHasException rather
		// than rely on the result alone.
		return menuLayout;
	}
}
