/*
 * Wraps one activity's framework ActionBar. setupActionBar inflates the options menu, connects its
 * SearchView to the activity's searchable setup, records every text change and then sets the
 * subtitle. handleSearchOnConfigChanged and clearSearchView use the menu and view kept by
 * setupActionBar, so they act only after it has run. getActionBarHeight reads the theme's
 * actionBarSize.
 */
package com.zennetor.android.library.helpers.api;

import android.app.ActionBar;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.SearchView;

import com.zennetor.android.library.R;
import com.zennetor.android.library.enumerator.Environment;
import com.zennetor.android.library.helpers.prefs.HSNPrefsEnv;

/**
 * A screen's action bar: the options menu with its search view, and the API environment shown
 * as the bar's subtitle when it is not production. The search text is kept, so a menu rebuilt
 * after a configuration change shows it again.
 */
public class ActionBarHelper {

	private final Activity _act;
	private final ActionBar _actionBar;
	private Menu _optionsMenu = null;
	private SearchView _searchView = null;
	/**
	 * The latest text typed in the search view. It is kept on this instance across menu rebuilds
	 * and is null after clearSearchView.
	 */
	private CharSequence _searchQuery = null;

	private ActionBarHelper(Activity act, ActionBar actionBar) {
		_act = act;
		_actionBar = actionBar;
	}

	public static ActionBarHelper newInstance(Activity act, ActionBar actionBar) {
		return new ActionBarHelper(act, actionBar);
	}

	public void setupActionBar(MenuInflater inflater, Menu menu) {
		inflater.inflate(R.menu.options_menu, menu);
		_optionsMenu = menu;

		MenuItem searchItem = menu.findItem(R.id.options_menu_search);
		// A menu without the search item, or an item without an action view, leaves _searchView
		// null, and every search feature then does nothing.
		_searchView = searchItem != null ? (SearchView) searchItem.getActionView() : null;
		if (_searchView != null) {
			SearchManager searchManager = (SearchManager) _act.getSystemService(Context.SEARCH_SERVICE);
			_searchView.setSearchableInfo(searchManager.getSearchableInfo(_act.getComponentName()));
			_searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
				@Override
				public boolean onQueryTextSubmit(String query) {
					// Returning false lets the SearchView run its default submit, which hands the
					// query to the searchable activity.
					return false;
				}

				@Override
				public boolean onQueryTextChange(String newText) {
					// Records each change. Returning false keeps the view's default handling.
					_searchQuery = newText;
					return false;
				}
			});
		}
		updateDisplaySettings();
	}

	public void handleSearchOnConfigChanged() {
		if (_searchView != null && !TextUtils.isEmpty(_searchQuery)) {
			// The text is copied first, because the calls below can fire onQueryTextChange and
			// overwrite the field.
			CharSequence query = _searchQuery;
			_optionsMenu.findItem(R.id.options_menu_search).expandActionView();
			_searchView.setIconified(false);
			// false restores the text without submitting it again.
			_searchView.setQuery(query, false);
		}
	}

	public void updateDisplaySettings() {
		if (_actionBar != null) {
			Environment environment = HSNPrefsEnv.getHSNAPIEnvironment();
			// In Production the subtitle is removed. Any other environment shows its enum constant
			// name.
			_actionBar.setSubtitle(environment == Environment.Production ? null : environment.name());
		}
	}

	/**
	 * The height the theme gives the bar, in pixels; 0 when the screen shows none.
	 */
	public int getActionBarHeight() {
		TypedValue value = new TypedValue();
		// Returns 0 for a missing bar, a hidden bar or a theme without actionBarSize. The checks
		// stop at the first that applies.
		if (_actionBar == null || !_actionBar.isShowing() || !_act.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
			return 0;
		}
		// Converts the theme's dimension to pixels; for example 56dp at density 2.0 gives 112 px.
		return TypedValue.complexToDimensionPixelSize(value.data, _act.getResources().getDisplayMetrics());
	}

	public Menu getOptionsMenu() {
		return _optionsMenu;
	}

	public void clearSearchView() {
		// setQuery("") below also reports "" through the listener. handleSearchOnConfigChanged
		// treats that the same as null.
		_searchQuery = null;
		if (_searchView != null) {
			_searchView.setQuery("", false);
			_searchView.setIconified(true);
			_optionsMenu.findItem(R.id.options_menu_search).collapseActionView();
		}
	}
}
