/*
 * Receives search intents and routes them. For ACTION_SEARCH, the query is trimmed and checked
 * against two fixed strings that open the settings screen or enable debug logging; otherwise it is
 * sent to a program guide search link or run as a product search. Any other intent is passed whole
 * to a search. Each search goes to a SearchHelper whose listener finishes the activity on a
 * result, on no result or on cancel. handleIntent runs from both onCreate and onHandleNewIntent,
 * so a reused instance treats each new intent the same way, and when no search starts the activity
 * finishes at once.
 */
package com.zennetor.android.library.activities.shared;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.zennetor.android.library.activities.BaseActivity;
import com.zennetor.android.library.enumerator.LinkType;
import com.zennetor.android.library.helpers.act.HSNAct;
import com.zennetor.android.library.helpers.api.GenHlpr;
import com.zennetor.android.library.helpers.link.LinkHlpr;
import com.zennetor.android.library.helpers.prefs.HSNPrefs;
import com.zennetor.android.library.helpers.search.HSNSearch;
import com.zennetor.android.library.helpers.search.SearchHelper;
import com.zennetor.android.library.intents.RefinementIntentHelper;
import com.zennetor.android.library.intents.SearchRedirectIntentHelper;
import com.zennetor.android.library.interfaces.SearchListener;

public class SearchActivity extends BaseActivity {

	/**
	 * Holds the helper for the latest search; each handled intent replaces it.
	 */
	private SearchHelper _searchHelper = null;

	public SearchActivity() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		handleIntent(getIntent());
	}

	@Override
	protected void onHandleNewIntent(Intent intent) {
		handleIntent(intent);

	}

	private void handleIntent(Intent intent) {

		boolean doSearch = false;

		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			String query = intent.getStringExtra(SearchManager.QUERY);

			// Falls back to the intent's data string when the query extra is absent.
			if(query == null && intent.getData() != null) {
				query = intent.getDataString();
			}

            String searchRequestTypeValue = null;
            // The request type is optional and is read through toString, so any Serializable extra
            // is accepted; otherwise null is passed on.
            if(intent.getSerializableExtra("intent_extra_data_key") != null)
            {
                searchRequestTypeValue = intent.getSerializableExtra("intent_extra_data_key").toString();
            }


			// A null or empty query starts nothing, so the activity finishes below.
			if (!GenHlpr.isStringEmpty(query)) {
				query = query.trim();

				// The settings string is checked first, and the debug string only if that fails,
				// because && short-circuits; a match on either opens another screen and this
				// activity then finishes.
				if (!hasSettingPassword(query) && !hasTestingLogPassword(query)) {
					// The redirect applies only to terms that are not item numbers, and only when
					// a redirect activity is set and equals the program guide activity; for
					// example "12-345" counts as an item number and goes to handleSearch.
					if(!checkSearchTermIsItemNumber(query) && HSNSearch.getSearchRedirectAct() != null && HSNAct.getAppNewActivityListener().getProgramGuideAct() == HSNSearch.getSearchRedirectAct())
                    {
                        Intent searchRequestIntent = new Intent();
                        new SearchRedirectIntentHelper(searchRequestIntent, query);

                        // This path leaves doSearch false, so the activity finishes right after
                        // starting the link.
                        LinkHlpr.processLink(this, LinkType.PGSearchRequest, true, searchRequestIntent);

                    }
                    else
                    {
                        handleSearch(query, null, searchRequestTypeValue);
                        doSearch = true;
                    }
				}
			}
		} else {
			// Non-search intents are forwarded unchanged, so handleSearch does not build a
			// refinement intent.
			handleSearch(null, intent, null);
			doSearch = true;
		}

		if (!doSearch) {
			finish();
		}
	}

	/**
	 * Returns true only for "?debug?" (ignoring case); in that case it enables the testing log,
	 * shows a toast and opens home with CLEAR_TOP.
	 */
	private boolean hasTestingLogPassword(String query) {
		boolean hasPassword = true;
		if ("?debug?".equalsIgnoreCase(query)) {
			HSNPrefs.setIsTestingLog(true);

			Toast toast = Toast
					.makeText(
							this,
							"Send Debug Log Enabled\n\nOption added to Menu",
							Toast.LENGTH_LONG);
			toast.show();

			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			LinkHlpr.processLink(this, LinkType.HomeLink, false, intent);
		} else {
			hasPassword = false;
		}

		return hasPassword;
	}

	private boolean hasSettingPassword(String query) {
		boolean hasPassword = false;
		// On a case-insensitive match with the fixed string, the query is passed as
		// SETTINGS_INTENT_VALUE to the settings link.
		if ("?951159?".equalsIgnoreCase(query)) {
			Intent intent = new Intent();
			intent.putExtra(
					"SETTINGS_INTENT_VALUE", query);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			LinkHlpr.processLink(this, LinkType.SettingsLink, false, intent);
			hasPassword = true;
		}
		return hasPassword;
	}

	/**
	 * All hyphens are removed before the number check, so "123-456" is tested as "123456".
	 */
	private boolean checkSearchTermIsItemNumber(String query) {

		boolean valid = false;

		if(query.contains("-") )
		{
			valid = GenHlpr.isNumber(query.replace("-", ""));
		}
		else {
			valid = GenHlpr.isNumber(query);
		}

		return valid;
	}

	/**
	 * When no intent is given, one is built from the query with the search flag and request type
	 * set; SearchHelper receives it along with the listener that ends this activity.
	 */
	private void handleSearch(String query, Intent intent, String searchRequestTypeValue) {
		if (intent == null)
		{
			intent = new Intent();
			RefinementIntentHelper refinementIntentHelper = new RefinementIntentHelper(intent);
			refinementIntentHelper.setSearchTerm(query);
			refinementIntentHelper.setIsSearchRequest(true);
            refinementIntentHelper.setSearchRequestType(searchRequestTypeValue);
		}
		_searchHelper = new SearchHelper(this, intent, getSearchActivityListener());

	}

	/**
	 * All three callbacks call finish, so each search outcome closes this activity.
	 */
	private SearchListener getSearchActivityListener() {
		return new SearchListener() {

			@Override
			public void onErrorNoResult() {
				finish();
			}

			@Override
			public void onCancel() {
				finish();

			}

			@Override
			public void onSearchResult() {
				finish();
			}

		};
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * No views are attached, because the activity only routes intents.
	 */
	@Override
	protected void attachViews() {

	}

}
