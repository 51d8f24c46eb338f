package com.zennetor.android.library.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.SearchRecentSuggestions;
import android.support.v4.content.Loader;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.zennetor.android.library.HSNShop;
import com.zennetor.android.library.HSNShopApp2;
import com.zennetor.android.library.R;
import com.zennetor.android.library.activities.shared.NoConnectionAct;
import com.zennetor.android.library.activities.shared.productgrid.ProductGridListFragment;
import com.zennetor.android.library.adapters.drawer.ExpandableListAdapter;
import com.zennetor.android.library.adapters.drawer.MenuSectionAdapter;
import com.zennetor.android.library.enumerator.CustomerState;
import com.zennetor.android.library.enumerator.DeviceType;
import com.zennetor.android.library.enumerator.LinkType;
import com.zennetor.android.library.enumerator.ProductGridSortType;
import com.zennetor.android.library.helpers.HSNColors;
import com.zennetor.android.library.helpers.HSNTypefaces;
import com.zennetor.android.library.helpers.IntentHlpr;
import com.zennetor.android.library.helpers.LessmanHelper;
import com.zennetor.android.library.helpers.LessmanMenuHelper;
import com.zennetor.android.library.helpers.ReviewPromptHlpr;
import com.zennetor.android.library.helpers.UIHelper;
import com.zennetor.android.library.helpers.UpgradeHelper;
import com.zennetor.android.library.helpers.UrlHlpr;
import com.zennetor.android.library.helpers.account.HSNAccountStatus;
import com.zennetor.android.library.helpers.act.HSNAct;
import com.zennetor.android.library.helpers.api.ActionBarHelper;
import com.zennetor.android.library.helpers.api.GenHlpr;
import com.zennetor.android.library.helpers.api.VideoHlpr;
import com.zennetor.android.library.helpers.asyncloaders.NavigationLoader;
import com.zennetor.android.library.helpers.cookie.HSNCookie;
import com.zennetor.android.library.helpers.favs.HSNFavorites;
import com.zennetor.android.library.helpers.googletagmanager.GoogleTagManagerHelper;
import com.zennetor.android.library.helpers.image.HSNImageHlpr;
import com.zennetor.android.library.helpers.link.LinkHlpr;
import com.zennetor.android.library.helpers.localytics.HSNLocalytics;
import com.zennetor.android.library.helpers.localytics.LocalyticsGTMHelper;
import com.zennetor.android.library.helpers.log.HSNLog;
import com.zennetor.android.library.helpers.navigation.PageLayoutOrGrid;
import com.zennetor.android.library.helpers.navigation.TopLevelMenu;
import com.zennetor.android.library.helpers.network.HSNNetwork;
import com.zennetor.android.library.helpers.prefs.HSNPrefs;
import com.zennetor.android.library.helpers.prefs.HSNPrefsPush;
import com.zennetor.android.library.helpers.prefs.HSNPrefsRefinement;
import com.zennetor.android.library.helpers.prefs.HSNPrefsUrl;
import com.zennetor.android.library.helpers.screen.HSNScreen;
import com.zennetor.android.library.helpers.search.HSNSearch;
import com.zennetor.android.library.helpers.settings.HSNSettings;
import com.zennetor.android.library.helpers.volley.VolleyHelper;
import com.zennetor.android.library.helpers.volley.VolleySingleton;
import com.zennetor.android.library.helpers.wwwapi.HSNApiPathHelper;
import com.zennetor.android.library.intents.PageLayoutIntentHelper;
import com.zennetor.android.library.intents.RefinementIntentHelper;
import com.zennetor.android.library.intents.WebViewIntentHelper;
import com.zennetor.android.library.interfaces.AccountStatusListener;
import com.zennetor.android.library.interfaces.BaseActListener;
import com.zennetor.android.library.interfaces.DialogListener;
import com.zennetor.android.library.interfaces.ErrorCallback;
import com.zennetor.android.library.models.ReturnObject;
import com.zennetor.android.library.models.account.AccountStatus;
import com.zennetor.android.library.models.navigation.MenuLayout;
import com.zennetor.android.library.models.navigation.MenuSection;
import com.zennetor.android.library.models.navigation.SubMenu;
import com.zennetor.android.library.persistance.GsonRequest;
import com.zennetor.android.library.widgets.api.ErrorDialog;
import com.zennetor.android.library.widgets.api.HSNDialog;
import com.zennetor.android.library.widgets.popups.HSNAlert;
import com.localytics.android.Localytics;

import io.branch.referral.Branch;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Abstract base activity that is also its own preference-change, dialog and BaseActListener
 * listener. When getIsDialog returns true no ActionBarHelper is made, so action-bar work is
 * skipped and views are attached straight from onCreate. The static fields below are shared by
 * every instance of every subclass in the process, so a bag count or menu-loaded flag set by one
 * screen is exactly what the next screen reads.
 */
@SuppressWarnings({"ResourceType", "deprecation"})
public abstract class BaseActDialog extends Activity implements SharedPreferences.OnSharedPreferenceChangeListener, DialogListener, BaseActListener {
    // Matched with contains, so a preference key holding this marker anywhere counts as an
    // environment setting and can trigger the display refresh in onSharedPreferenceChanged.
    private static final String PREF_CONTAINS_ENV = "::ENV::";
    private static final String LOG_TAG = "BaseActivity";
    // Request code given to showErrorDialogFragment in checkPlayServices and matched in
    // onActivityResult; both uses must stay equal for a successful resolution to register push.
    private static final int REQUEST_GOOGLE_PLAY_SERVICES = 100;
    // Static, so the count written by updateBagCount in one activity is the value any later
    // activity draws in onCreateOptionsMenu. Zero or a negative value hides the badge.
    protected static int mBagCount;
    // Static unread inbox count, written on the main thread by GetUnreadMessageCountTask after
    // each resume that has network, and drawn as the inbox badge.
    protected static int mInboxCount;
    // Static once-per-process guard: logLocalyticsCustomer sets it only for Hot or Warm customers,
    // so id, name and email are sent once, while colder states are checked again on every account
    // refresh.
    private static boolean mHasSentLocalyticsCustomer = false;
    // Static flag set by MenuSetup and LoadMenu and cleared by every back press. The home
    // activity's onResume loads the root menu only while it is false, so coming back home after a
    // back press reloads the menu.
    private static boolean _menuLoaded = false;
    // Static root sections from the most recent non-Lessman MenuSetup answer. menuSectionBuidData
    // copies it back into menuSectionsCopy so the left column returns to the regular root list
    // after a Lessman build.
    private static List<MenuSection> menuSectionsBase;
    // Refinement intent most recently handed to PageLayoutOrGrid; each assignment first creates an
    // empty Intent and then replaces it with the built one.
    public Intent _gridIntent;
    protected BaseActListener baseActListener;
    private ErrorDialog _errorDialog = null;
    // True from onResume, once past the close-app check, until onPause or onDestroy;
    // getIsActRunning exposes it.
    private boolean _isActivityRunning = false;
    // Set by the first environment-key change after the preferences were visited and held until
    // the next onResume that has network. While set, further environment keys are ignored and
    // onPrepareOptionsMenu keeps refreshing the display settings.
    private boolean _prefChanged = false;
    // Reset to zero in onCreate and raised on each onResume that gets past the close check, so
    // checkUpgrade and checkReviewPrompt, which act only when it equals one, run on the first
    // resume of this instance.
    private int _resumeCount = 0;
    private ProgressDialog _progressDialog;
    // Null for dialogs and for a home activity closed through the close-app extra;
    // onCreateOptionsMenu, onPrepareOptionsMenu and optionMenuHandled check for null before use.
    private ActionBarHelper _actionBarHlpr = null;
    // Set when onCreate finishes the home activity because of the close-app extra; onResume then
    // returns right after hiding the keyboard.
    private boolean _closeApp = false;
    // Guards attachViews so a subclass gets one call, whichever of onCreate, onCreateOptionsMenu
    // or onNewIntent reaches it first.
    private boolean _viewsAttached = false;
    // Set in onResume when this class is the configured home activity. It keeps isLessman false in
    // MenuSetup and LoadMenu before the refinement checks, and makes onResume refresh the account
    // status.
    private boolean _isHomePage = false;
    private ExpandableListAdapter _adapter;
    private DrawerLayout _drawerLayout;
    private ExpandableListView _drawerList;
    private NavigationLoader _navigationLoader = null;
    // Sections from the latest menu answer, replaced by every MenuSetup or LoadMenu response and
    // read by drawerBuildData to build the current right-hand list.
    private List<MenuSection> menuSections;
    // Group rows filled by UIHelper.drawerBuildData for the right-hand list; the group click
    // handlers read their isLink and hasSubMenus flags, and the child handlers read
    // shiftsGroupPositions from the first row.
    private List<ReturnObject> _menuOptions;
    // Name-to-section map filled with _menuOptions; drawerSetListAdapter looks up the last crumb's
    // name here to decide whether that level still has a list to show.
    private HashMap<String, MenuSection> _menuOptionsChild;
    private MenuSectionAdapter _menuSectionAdapter;
    private ListView _menuSectionList;
    // Both menu answer paths assign this only while it is null, so it holds the first section list
    // this instance received; the left column is built from it, and menuSectionBuidData may reset
    // it from menuSectionsBase.
    private List<MenuSection> menuSectionsCopy;
    // Right-hand rows rebuilt from the tapped left-column section; cleared with
    // _menuOptionsChildCopy on every left-column tap before UIHelper refills them.
    private List<ReturnObject> _menuOptionsCopy;
    private HashMap<String, MenuSection> _menuOptionsChildCopy;
    // Left-column section last tapped. drawerItemSelected routes right-hand taps through it when
    // there are no crumbs, and sends a section named about to drawerAboutActions instead.
    private MenuSection _menuSectionSelected;
    private ListView _sectionList;
    // Link of the last drill or Lessman choice. The drawer-close listeners open it as a page
    // unless it is null, shop, main (two-column view only) or one of the ingredient links;
    // SetPageLoadForDrilldown then empties it so a second close opens nothing.
    private String _drillDownLink;
    // While true, menu loads take the non-Lessman path; drawerBuildData clears it on its next run,
    // so it lasts for one list build.
    private boolean _mainMenuSelected = false;
    // One-shot request to load the next menu as non-Lessman, set when a DrillDown section reports
    // a top-level Lessman menu and cleared by the next MenuSetup or LoadMenu.
    private boolean _topLevelLessman = false;
    // Crumb trail of the drill levels. Each drill appends a MenuSection of type Drilldown,
    // onBackPressed trims it to the fragment back-stack names, and while it is non-empty group
    // taps index into it by group position, so its order must match the groups drawn.
    private List<MenuSection> _drillDownMenuSections;
    // Analytics tag captured by ProcessMenuSection; SetMenuManualLinkClick sends it with _cmValue
    // when the drawer closes and then blanks both, so one tap yields at most one deferred event.
    private String _cmTag;
    private String _cmValue;
    // Crumbs for the top-level Lessman menu, fetched in onPostCreate. drawerBuildData seeds an
    // empty crumb list with them, and menuSectionBuidData trims this list to its first two
    // entries.
    private List<MenuSection> _drillDownTopLevelLessmanMenuSections;
    // Set on group taps from the option flags isLink and hasSubMenus. It decides whether a tap opens
    // a page or drills further.
    private boolean _isLastMenuSection = false;
    // Set just before the hamburger button closes the drawer so the next onDrawerClosed only
    // resets it instead of opening the pending drill page.
    private boolean _isHamburgerMenuClicked = false;

    protected boolean areViewsAttached() {
        return _viewsAttached;
    }

    @Override
    public ActionBarHelper getActionBarHelper() {
        return _actionBarHlpr;
    }

    @SuppressWarnings("UnusedParameters")
    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Ignore changes until the preferences have been visited.
        if (!HSNPrefs.getBeenToPrefs()) {
            return;
        }

        // If the key contains the environment prefix, and the environment content has not already been changed, change now.
        if (key.contains(PREF_CONTAINS_ENV) && !_prefChanged) {
            _prefChanged = true;

            if (_actionBarHlpr != null) {
                _actionBarHlpr.updateDisplaySettings();
            }
        }
    }

    @Override
	protected void onNewIntent(Intent intent) {
	    super.onNewIntent(intent);

        Localytics.onNewIntent(this, intent);

        // Attach the views if this activity is relaunched before they were attached.
	    if (!_viewsAttached) {
		    attachViews();
		    _viewsAttached = true;
	    }

	    // Replace the stored intent so the extras of the new intent are used.
	    setIntent(intent);

	    onHandleNewIntent(intent);
    }

    @SuppressWarnings("EmptyMethod")
    protected void onHandleNewIntent(Intent intent) {}

    // Runs attachViews once, after updating the screen height for the action bar so layouts sized
    // through HSNScreen see the reduced height. In dialog mode the helper passed in is null.
    private void handleAttachingViews() {
	    if (!_viewsAttached) {
            HSNScreen.updateHeightForActionbar(_actionBarHlpr);
            attachViews();
		    _viewsAttached = true;
	    }
    }

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
        if (_actionBarHlpr != null) {
            _actionBarHlpr.setupActionBar(getMenuInflater(), menu);
            _actionBarHlpr.handleSearchOnConfigChanged();
            setSearchHint();
        }
        handleAttachingViews();

        //Set Badge for Bag
        MenuItem bagCountMenuItem = menu.findItem(R.id.options_menu_bag);

        if (bagCountMenuItem != null) {
            // Get shopping cart and its badge TextView
            View shoppingCount = bagCountMenuItem.getActionView();

            // If cart item is not null
            if (shoppingCount != null) {
                TextView bagCountBag = (TextView) shoppingCount.findViewById(R.id.bag_badge_text);
                if (bagCountBag != null) {
                    // Positive counts show as text, e.g. mBagCount 3 shows "3"; zero or a negative
                    // count hides the badge with INVISIBLE, which keeps its layout space so the
                    // icon does not shift.
                    if (mBagCount > 0) {
                        bagCountBag.setText(String.valueOf(mBagCount));
                        bagCountBag.setVisibility(View.VISIBLE);
                    } else {
                        bagCountBag.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        //Set Badge for Inbox
        MenuItem inboxCountMenuItem = menu.findItem(R.id.options_menu_inbox);

        if (inboxCountMenuItem != null) {
            // Get inbox and its badge TextView
            View inboxCount = inboxCountMenuItem.getActionView();

            // If inbox item is not null
            if (inboxCount != null) {
                TextView inboxCountBadge = (TextView) inboxCount.findViewById(R.id.inbox_badge_text);
                if (inboxCountBadge != null) {
                    // Same rule as the bag badge: an unread count of 5 shows "5", zero hides it.
                    if (mInboxCount > 0) {
                        inboxCountBadge.setText(String.valueOf(mInboxCount));
                        inboxCountBadge.setVisibility(View.VISIBLE);
                    } else {
                        inboxCountBadge.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        return true;
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The configuration change is handled in place, so the screen metrics are refreshed and
		// the options menu rebuilt, which reruns setupActionBar, search restoration and both
		// badges in onCreateOptionsMenu.
		super.onConfigurationChanged(newConfig);

		// Refresh the screen metrics after a configuration change.
		HSNScreen.onConfigurationChanged();

        invalidateOptionsMenu();

	}
 
    @Override
    protected void onPostResume() {
        super.onPostResume();

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Loads the top-level Lessman crumbs after onCreate; drawerBuildData and
        // menuSectionBuidData read this list when menu answers arrive.
        super.onPostCreate(savedInstanceState);

        _drillDownTopLevelLessmanMenuSections = LessmanMenuHelper.getInstance().LessmanMenuSections(this);
    }

    protected boolean getIsCloseApp() {
        return _closeApp;
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


        // Loading dialog shown while the menus are fetched.
        _progressDialog = new ProgressDialog(this);
        _progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        // The application object must be an HSNShopApp2; the same home-class lookup recurs in
        // MenuSetup, LoadMenu, onResume, checkUpgrade, checkReviewPrompt and closeApp.
        Class<?> homeActivity = ((HSNShopApp2) getApplicationContext()).getAppNewActivityListener2().getHomeAct();

        // If this is the home activity and we should close the app now, close it.
        if ( (getClass() == homeActivity) && getIntent().getBooleanExtra("INTENT_BOOLEAN_CLOSE_APP", false) ) {
            _closeApp = true;
            finish();
        }
        else {
            // Lock the screen orientation if required.
            HSNScreen.checkForLockScreenOrientation();

            // If this activity is being used as an Activity, setup the ActionBar helper. If however this activity is being
            // used as a dialog, the ActionBar is not set up.
            if (!getIsDialog()) {
                _actionBarHlpr = ActionBarHelper.newInstance(this, getActionBar());
            }
            else {
                // setupActionBar is never called for a dialog, so the views are attached here instead of in
                // onCreateOptionsMenu.
                handleAttachingViews();
            }
        }
        // Created before MenuSetup because the answer paths and click handlers read and append to
        // this list.
        _drillDownMenuSections = new ArrayList<MenuSection>();
        _resumeCount = 0;
        HSNPrefs.registerOnSharedPreferenceChangeListener(this);

        // An empty refinement asks for the root navigation; its answer goes to sectionSetup for
        // the two-column view.
        MenuSetup("");

    }

    // Chooses the Lessman or regular menu source and, unlike LoadMenu, answers with the two-column
    // sectionSetup and stores the regular root in menuSectionsBase. Flags are applied from weakest
    // to strongest: page-based lookup, refinement match, _mainMenuSelected, _topLevelLessman.
    // Example: refinement HF0035 with _topLevelLessman set takes the regular path and clears that
    // flag.
    private void MenuSetup(String refinement) {
        PageLayoutIntentHelper pageLayoutIntentHelper = new PageLayoutIntentHelper(getIntent());
        String taxonomy = pageLayoutIntentHelper.getRefinement();

        _menuLoaded = true;

        boolean isLessman = false;

        // On the home page the lookup result is not kept, so isLessman stays false unless the
        // refinement test below sets it.
        if (_isHomePage || getClass() == ((HSNShopApp2) getApplicationContext()).getAppNewActivityListener2().getHomeAct()) {
            LessmanHelper.getInstance().isLessman("Home");
        } else if (taxonomy != null && !taxonomy.equalsIgnoreCase("") && !taxonomy.equalsIgnoreCase("all")) {
            isLessman = LessmanHelper.getInstance().isLessman(taxonomy);
        } else {
            isLessman = LessmanHelper.getInstance().isLessman();
        }
        // contains is case-sensitive, so the equalsIgnoreCase test adds the exact lowercase form;
        // example: hf0035 matches only the second test, xHF0035 only the first, hf0035x neither.
        if (refinement.contains("HF0035") || refinement.equalsIgnoreCase("hf0035") || isLessmanIngredientSubSection(refinement) ) {
            isLessman = true;
        }

        // If they selected the main menu button, the menus should not be lessman
        if (_mainMenuSelected) {
            isLessman = false;
        }

        // If the top level menu is lessman, do not have it be lessman
        if (_topLevelLessman) {
            isLessman = false;
            _topLevelLessman = false;
        }

        // Shown before either request starts; every answer or failure dismisses it.
        showProgressDialog();

        // The Lessman menu comes from a NavigationLoader, whose answer arrives in the listener
        // registered below.
        if (isLessman) {
            _navigationLoader = new NavigationLoader(this, isLessman, refinement);

            _navigationLoader.registerListener(111, new Loader.OnLoadCompleteListener<MenuLayout>() {
                @Override
                public void onLoadComplete(Loader<MenuLayout> loader, MenuLayout menuLayout) {
                    NavigationLoader navigationLoader = (NavigationLoader) loader;
                    dismissProgressDialog();

                    // On a loader exception, a false result from showDataError sends the user to
                    // the no-connection screen; a true result ends handling and the drawer keeps
                    // its old content.
                    if (navigationLoader.getHasException()) {
                        if (!navigationLoader.showDataError()) {
                            handleNetworkError();
                        }
                    } else
                    {
                        menuSections = menuLayout.getMenu().getMenuSections();
                        // Assigned once per instance, so the left column keeps the first section
                        // list this activity received even after later drill loads.
                        if (menuSectionsCopy == null) {
                            menuSectionsCopy = menuLayout.getMenu().getMenuSections();
                        }

                        // isLessman true: menuSectionListSetUp skips the automatic first-row tap
                        // and menuSectionBuidData builds the Lessman crumb view.
                        sectionSetup(false, true);
                    }
                }
            });
        } else {

            // The refinement is appended as given, so an empty one requests base/api/navigation/
            // and shoes requests base/api/navigation/shoes; the headers carry the API cookies.
            GsonRequest<TopLevelMenu> menuLayoutGsonRequest = new GsonRequest<TopLevelMenu>(HSNPrefsUrl.getHSNApiUrl() + String.format("/api/navigation/%s", refinement)
                    , TopLevelMenu.class, VolleyHelper.getApiHeadersWithCookies(), new Response.Listener<TopLevelMenu>() {
                @Override
                public void onResponse(TopLevelMenu topLevelMenu) {

                    // A null parsed menu only closes the spinner and leaves the drawer as it was.
                    if (topLevelMenu != null) {
                        try {
                            dismissProgressDialog();
                        } catch (Exception ex) {
                            HSNLog.logErrorMessage2(LOG_TAG, ex);
                        }
                        menuSections = topLevelMenu.menuSections;
                        // Only this path updates the static base list that menuSectionBuidData
                        // restores from.
                        menuSectionsBase = topLevelMenu.menuSections;
                        if (menuSectionsCopy == null) {
                            menuSectionsCopy = topLevelMenu.menuSections;
                        }

                        sectionSetup(false, false);
                    } else {
                        dismissProgressDialog();
                    }
                }
            }, new Response.ErrorListener() {
                // Any Volley failure closes the spinner first, then opens the no-connection
                // screen.
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissProgressDialog();
                    handleNetworkError();
                }
            }
            );

            // Caching lets Volley reuse an earlier answer for the same URL, so revisiting a level
            // may not reach the network.
            menuLayoutGsonRequest.setShouldCache(true);
            VolleySingleton.getInstance(this).addToRequestQueue(menuLayoutGsonRequest);
        }

    }

    // Public entry for loading one level, used by drill taps, back presses and error recovery. It
    // repeats MenuSetup's mode decision, but answers go to drawerSetup, keeping the phone drawer
    // open when the refinement is non-empty; only a home taxonomy with an empty refinement returns
    // to sectionSetup. It leaves menuSectionsBase untouched.
    public void LoadMenu(String refinement) {
        PageLayoutIntentHelper pageLayoutIntentHelper = new PageLayoutIntentHelper(getIntent());
        String taxonomy = pageLayoutIntentHelper.getRefinement();

        _menuLoaded = true;

        boolean isLessman = false;

        if (_isHomePage || getClass() == ((HSNShopApp2) getApplicationContext()).getAppNewActivityListener2().getHomeAct()) {
            LessmanHelper.getInstance().isLessman("Home");
        } else if (taxonomy != null && !taxonomy.equalsIgnoreCase("") && !taxonomy.equalsIgnoreCase("all")) {
            isLessman = LessmanHelper.getInstance().isLessman(taxonomy);
        } else {
            isLessman = LessmanHelper.getInstance().isLessman();
        }
        if (refinement.contains("HF0035") || refinement.equalsIgnoreCase("hf0035") || isLessmanIngredientSubSection(refinement) ) {
            isLessman = true;
        }

        // If they selected the main menu button, the menus should not be lessman
        if (_mainMenuSelected) {
            isLessman = false;
        }

        // If the top level menu is lessman, do not have it be lessman
        if (_topLevelLessman) {
            isLessman = false;
            _topLevelLessman = false;
        }

        showProgressDialog();

        if (isLessman) {
            _navigationLoader = new NavigationLoader(this, isLessman, refinement);

            _navigationLoader.registerListener(111, new Loader.OnLoadCompleteListener<MenuLayout>() {
                @Override
                public void onLoadComplete(Loader<MenuLayout> loader, MenuLayout menuLayout) {
                    NavigationLoader navigationLoader = (NavigationLoader) loader;
                    dismissProgressDialog();

                    if (navigationLoader.getHasException()) {
                        if (!navigationLoader.showDataError()) {
                            handleNetworkError();
                        }
                    } else
                    {
                        menuSections = menuLayout.getMenu().getMenuSections();
                        if (menuSectionsCopy == null) {
                            menuSectionsCopy = menuLayout.getMenu().getMenuSections();
                        }

                        // Lessman answers always use the single-list drill view here, treating any
                        // non-empty refinement as a refinement.
                        drawerSetup(!refinement.isEmpty());
                    }
                }
            });
        } else {

            GsonRequest<TopLevelMenu> menuLayoutGsonRequest = new GsonRequest<TopLevelMenu>(HSNPrefsUrl.getHSNApiUrl() + String.format("/api/navigation/%s", refinement)
                    , TopLevelMenu.class, VolleyHelper.getApiHeadersWithCookies(), new Response.Listener<TopLevelMenu>() {
                @Override
                public void onResponse(TopLevelMenu topLevelMenu) {

                    if (topLevelMenu != null) {
                        dismissProgressDialog();
                        menuSections = topLevelMenu.menuSections;
                        if (menuSectionsCopy == null) {
                            menuSectionsCopy = topLevelMenu.menuSections;
                        }

                        // Example: on a page launched with taxonomy Home, LoadMenu with an empty
                        // refinement rebuilds the two-column root, while LoadMenu("shoes") shows
                        // the shoes level as a drill list.
                        if (taxonomy != null && taxonomy.equalsIgnoreCase("home") && refinement.isEmpty()) {
                            sectionSetup(false, false);
                        } else {
                            drawerSetup(!refinement.isEmpty());
                        }
                    } else {
                        dismissProgressDialog();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissProgressDialog();
                    handleNetworkError();
                }
            }
            );

            menuLayoutGsonRequest.setShouldCache(true);
            VolleySingleton.getInstance(this).addToRequestQueue(menuLayoutGsonRequest);
        }

    }


	@Override
	public void onBackPressed()
    {
        _menuLoaded = false;

        try {
            // A ProductGridListFragment in content_frame that returns true from its own
            // onBackPressed consumes the press and nothing else changes.
            Fragment productGridFragmentBase = getFragmentManager().findFragmentById(R.id.content_frame);
            if (productGridFragmentBase != null && productGridFragmentBase instanceof ProductGridListFragment) {
                ProductGridListFragment productGridFragment = (ProductGridListFragment) productGridFragmentBase;
                if (productGridFragment.onBackPressed()) {
                    return;
                }
            }
            if (getFragmentManager().getBackStackEntryCount() > 0)
            {
                if (getFragmentManager().getBackStackEntryCount() > 1)
                {
                    // Name of the entry just below the top, the level shown after one pop; for
                    // names [shoes, boots, ankle] it is boots, and it is what LoadMenu reloads.
                    String taxonomy = getFragmentManager().getBackStackEntryAt(getFragmentManager().getBackStackEntryCount() - 2).getName();

                    // A tablet with no crumbs closes the activity instead of popping.
                    if (_drillDownMenuSections.size() == 0 && HSNShop.getDeviceType() == DeviceType.Tablet) {
                        finish();
                    } else if (HSNShop.getDeviceType() == DeviceType.Phone) {
                        // Phone: keep each crumb whose link matches any back-stack name, ignoring
                        // case, then drop the last crumb when the counts are equal so the crumbs
                        // match the stack after one pop. Example: stack [a, b, c] and crumbs [a,
                        // b, c] end as crumbs [a, b], stack [a, b], then LoadMenu("b").
                        List<MenuSection> adjustedDrillDown = new ArrayList<MenuSection>();
                        Iterator<MenuSection> itr = _drillDownMenuSections.iterator();
                        while (itr.hasNext()) {
                            MenuSection drillDownMenuSectionCopy = itr.next();
                            for (int i = 0; i < getFragmentManager().getBackStackEntryCount(); i++) {
                                if (getFragmentManager().getBackStackEntryAt(i).getName().equalsIgnoreCase(drillDownMenuSectionCopy.getLink())) {
                                    adjustedDrillDown.add(drillDownMenuSectionCopy);
                                }
                            }
                        }
                        _drillDownMenuSections.clear();
                        _drillDownMenuSections.addAll(adjustedDrillDown);
                        if (_drillDownMenuSections.size() == getFragmentManager().getBackStackEntryCount()) {
                            _drillDownMenuSections.remove(_drillDownMenuSections.get(_drillDownMenuSections.size() - 1));
                        }
                        getFragmentManager().popBackStackImmediate();

                        LoadMenu(taxonomy);
                    } else {
                        // Tablet: keep matching crumbs as on phones but skip a link already kept,
                        // drop the last crumb unless its link equals the name below the top, pop
                        // two entries and open the last crumb's link as a page. Example: stack [a,
                        // b, c] and crumbs [a, b, c] end as crumbs [a, b], stack [a], then page b
                        // and LoadMenu("b").
                        List<MenuSection> adjustedDrillDown = new ArrayList<MenuSection>();

                        Iterator<MenuSection> itr = _drillDownMenuSections.iterator();
                        while (itr.hasNext()) {
                            MenuSection drillDownMenuSectionCopy = itr.next();
                            for (int i = 0; i < getFragmentManager().getBackStackEntryCount(); i++) {
                                if (getFragmentManager().getBackStackEntryAt(i).getName().equalsIgnoreCase(drillDownMenuSectionCopy.getLink())) {
                                    boolean addSection = true;
                                    Iterator<MenuSection> adjustItr = adjustedDrillDown.iterator();
                                    while (adjustItr.hasNext())
                                    {
                                        MenuSection adjustedSectionCopy = adjustItr.next();
                                        if (adjustedSectionCopy.getLink().equalsIgnoreCase(getFragmentManager().getBackStackEntryAt(i).getName())) {
                                            addSection = false;
                                        }
                                    }
                                    if (addSection) {
                                        adjustedDrillDown.add(drillDownMenuSectionCopy);
                                    }
                                }
                            }
                        }
                        _drillDownMenuSections.clear();
                        _drillDownMenuSections.addAll(adjustedDrillDown);
                        if (! getFragmentManager().getBackStackEntryAt(getFragmentManager().getBackStackEntryCount() - 2).getName().equalsIgnoreCase(_drillDownMenuSections.get(_drillDownMenuSections.size() - 1).getLink())) {
                            _drillDownMenuSections.remove(_drillDownMenuSections.get(_drillDownMenuSections.size() - 1));
                        }
                        getFragmentManager().popBackStackImmediate();
                        getFragmentManager().popBackStackImmediate();

                        Intent refinementIntent = new Intent();

                        PageLayoutIntentHelper pageLayoutIntentHelper = new PageLayoutIntentHelper(refinementIntent);

                        String refinement = _drillDownMenuSections.get(_drillDownMenuSections.size()-1).getLink();

                        pageLayoutIntentHelper.setRefinement(refinement);
                        pageLayoutIntentHelper.setProductGridSortType(ProductGridSortType.getDefault());

                        _gridIntent = new Intent();

                        _gridIntent = refinementIntent;

                        LessmanHelper.getInstance().isLessman(refinement);

                        boolean isLessmanView = true;

                        // An empty stack after the two pops means the reopened page is the top
                        // level, so it is requested as a non-Lessman view.
                        if (getFragmentManager().getBackStackEntryCount() == 0) {
                            isLessmanView = false;
                        }

                        PageLayoutOrGrid.determinePageLayoutOrGrid(refinementIntent, this, isLessmanView);

                        LoadMenu(taxonomy);
                    }
                } else {
                    // With exactly one back-stack entry the drill is abandoned: crumbs are
                    // cleared, the entry popped and the two-column top-level view rebuilt from the
                    // current sections.
                    _drillDownMenuSections.clear();
                    getFragmentManager().popBackStackImmediate();
                    sectionSetup(false, false);
                }
            } else
            {
                super.onBackPressed();
            }
        }
        catch(Exception ex)
        {
            // Any exception, for example from indexing an emptied crumb list, is logged and the
            // press ends without further navigation.
            HSNLog.logErrorMessage2(LOG_TAG, ex);
        }
    }

	@Override
	protected void onResume()
	{
		super.onResume();

        if (getClass() == ((HSNShopApp2) getApplicationContext()).getAppNewActivityListener2().getHomeAct()) {
            _isHomePage = true;
            if (!_menuLoaded) {
                LoadMenu("");
            }
        }


        // keep the soft keyboard hidden
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Nothing more to do when the app is closing
        if (_closeApp) {
            return;
        }

        HSNAct.handleSessionCountTimeout(new HSNAct.SessionListener() {
            @Override
            public void onDone() {
                HSNLog.logDebugMessage2(LOG_TAG, "Handle Session Count Timeout. Init Fired");
            }
        });

        // set search override
		setSearchOverride();
		
		// increment resumed count
		_resumeCount++;
		
		// mark active
		_isActivityRunning = true;
		
		// Without network only the no-connection screen opens; the environment alert, push check,
		// account refresh, unread count and after-resume task are all skipped for this resume.
		if (!HSNNetwork.hasNetwork()) {
			// launch no connection act
			startActivity(new Intent(this, NoConnectionAct.class));
		} else {
            // if the environment changed and the content could not be refreshed, alert
			if (_prefChanged && !enviromentChanged()) {
				// Shown only when an environment key changed and the subclass's enviromentChanged
				// reports that the content could not be refreshed.
				new HSNAlert(true, this, "Environment Change", "Not able to refresh content for environment change. " +
						"The api/url call was provided containing the environment. Please press \"Back\"");
			}

            // Reset the pref changed flag after the alert
            _prefChanged = false;

            // Load default preference values that have not been set yet.
            PreferenceManager.setDefaultValues(getApplicationContext(), R.xml.hsn_preferences, false);

            // check for push notifications
            checkPush();

            // Update account status
            if (_isHomePage) {
                // Account status, which feeds the bag badge, is refreshed only on the home page.
                updateAccountStatus();
            }

            // Get unread message from Localytics and update badge on tab
            new GetUnreadMessageCountTask(this).execute();

            // load favorites on resume if backgrounded
            HSNShopApp2 myApp = (HSNShopApp2)this.getApplication();

            // Favorites reload only when the application reports that it was in the background,
            // based on the timer started in onPause.
            if (myApp.wasInBackground()) {
                HSNFavorites.getInstance(getApplicationContext()).loadHSNFavorites();
            }
            // stop any activity timers that may be in progress.
            myApp.stopActivityTransitionTimer();

            // Started last so subclass background work begins after all the synchronous resume
            // steps.
            new BaseActAfterResumeTask().execute(this);
		}
	}

    // Reads the unread inbox count off the main thread. The weak reference lets a finished
    // activity be collected while the task runs, and the result is dropped if the activity is gone
    // or finishing; otherwise the static count is updated and the options menu rebuilt to redraw
    // the badge.
    private static class GetUnreadMessageCountTask extends AsyncTask<Void, Void, Integer> {

        private WeakReference<BaseActDialog> activityReference;

        GetUnreadMessageCountTask(BaseActDialog context) {
            activityReference = new WeakReference<BaseActDialog>(context);
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            // Runs on a background thread, keeping the Localytics inbox query off the main thread.
            return Localytics.getInboxCampaignsUnreadCount();
        }

        @Override
        protected void onPostExecute(Integer count) {
            BaseActDialog activity = activityReference.get();
            if ( (activity != null) && !activity.isFinishing() ) {
                activity.mInboxCount = count;
                activity.invalidateOptionsMenu();
            }
        }
    }

    // Inner task: afterResumeAsyncTasks runs on a background thread, so overrides must not touch
    // views; then, back on the main thread, checkUpgrade, checkReviewPrompt and afterResumeUITasks
    // run in that order.
    private class BaseActAfterResumeTask extends AsyncTask<Context, Void, Void>
    {
        @Override
        protected Void doInBackground(Context... context) {
            afterResumeAsyncTasks();
            return null;
        }

        @Override
        protected void onPostExecute(Void voids) {
            super.onPostExecute(voids);

            checkUpgrade();
            checkReviewPrompt();
            afterResumeUITasks();
        }
    }

    // Builds the single expandable drill list for one menu level; a layout without drawer_layout
    // makes the call a no-op. On phones the drawer gets the locked-open mode and is closed only
    // when this is not a refinement, so a drill keeps it open. setDrawerListener holds one
    // listener, so the one set here replaces any earlier one.
    private void drawerSetup(Boolean isRefinement) {
        // setup drawer
        _drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        if (_drawerLayout == null) {
            return;
        }

        if (HSNShop.getDeviceType() == DeviceType.Phone) {
            _drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
            if (!isRefinement) {
                _drawerLayout.closeDrawer(Gravity.RIGHT);
            }
        }

        drawerList(isRefinement);

        _drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

                                            @Override
                                            public void onDrawerSlide(View drawerView, float slideOffset) {

                                            }

                                            @Override
                                            public void onDrawerOpened(View drawerView) {
                                                // dismiss keyboard, if open.
                                                View currentFocus = BaseActDialog.this.getCurrentFocus();

                                                if (currentFocus != null) {
                                                    currentFocus.clearFocus();
                                                }
                                                // Swaps the hamburger icon for the close icon while
                                                // the drawer is open; onPrepareOptionsMenu applies
                                                // the same rule whenever the menu is rebuilt.
                                                if (_actionBarHlpr.getOptionsMenu().findItem(R.id.options_menu_hamburger) != null) {
                                                    _actionBarHlpr.getOptionsMenu().findItem(R.id.options_menu_hamburger).setIcon(getResources().getDrawable(R.drawable.hamburger_close));
                                                }
                                            }

                                            @Override
                                            public void onDrawerClosed(View drawerView) {
                                                // On close, a pending link other than shop or an
                                                // ingredient link decides the outcome: a
                                                // hamburger-initiated close only clears that flag, a
                                                // non-leaf choice sends the saved analytics tag and
                                                // opens the link as a page, and a leaf only closes.
                                                // The icon is reset in every case.
                                                if (_drillDownLink != null && !_drillDownLink.equalsIgnoreCase("shop") && !isLessmanIngredientSubSection(_drillDownLink) ) {
                                                    if (_isHamburgerMenuClicked) {
                                                        _isHamburgerMenuClicked = false;
                                                        _drawerLayout.closeDrawer(GravityCompat.END);
                                                    } else if (!_isLastMenuSection) {
                                                        SetMenuManualLinkClick();

                                                        SetPageLoadForDrilldown();
                                                    } else {
                                                        _drawerLayout.closeDrawer(GravityCompat.END);
                                                    }
                                                }
                                               _actionBarHlpr.getOptionsMenu().findItem(R.id.options_menu_hamburger).setIcon(getResources().getDrawable(R.drawable.hamburger));
                                            }

                                            @Override
                                            public void onDrawerStateChanged(int newState)
                                            {

                                            }
                                        });
    }

    // Builds the two-column view: initMenu must run first because it assigns _sectionList and
    // _drawerList and the click listeners that menuSectionListSetUp's automatic tap relies on.
    // Drawer lock and listener handling match drawerSetup, except that a pending link named main
    // also opens no page on close.
    private void sectionSetup(Boolean isRefinement, Boolean isLessman) {
        // setup drawer
        _drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        if (_drawerLayout == null) {
            return;
        }

        if (HSNShop.getDeviceType() == DeviceType.Phone) {
            _drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
            if (!isRefinement) {
                _drawerLayout.closeDrawer(Gravity.RIGHT);
            }
        }

        initMenu(isLessman);
        menuSectionListSetUp(isLessman);

        _drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

                                            @Override
                                            public void onDrawerSlide(View drawerView, float slideOffset) {

                                            }

                                            @Override
                                            public void onDrawerOpened(View drawerView) {
                                                // dismiss keyboard, if open.
                                                View currentFocus = BaseActDialog.this.getCurrentFocus();

                                                if (currentFocus != null) {
                                                    currentFocus.clearFocus();
                                                }

                                                if (_actionBarHlpr.getOptionsMenu().findItem(R.id.options_menu_hamburger) != null) {
                                                    _actionBarHlpr.getOptionsMenu().findItem(R.id.options_menu_hamburger).setIcon(getResources().getDrawable(R.drawable.hamburger_close));
                                                }
                                            }

                                            @Override
                                            public void onDrawerClosed(View drawerView) {
                                                if (_drillDownLink != null && !_drillDownLink.equalsIgnoreCase("main") && !_drillDownLink.equalsIgnoreCase("shop") && !isLessmanIngredientSubSection(_drillDownLink) ) {
                                                    if (_isHamburgerMenuClicked) {
                                                        _isHamburgerMenuClicked = false;
                                                        _drawerLayout.closeDrawer(GravityCompat.END);
                                                    } else if (!_isLastMenuSection) {
                                                        SetMenuManualLinkClick();

                                                        SetPageLoadForDrilldown();
                                                    } else {
                                                        _drawerLayout.closeDrawer(GravityCompat.END);
                                                    }
                                                }
                                                _actionBarHlpr.getOptionsMenu().findItem(R.id.options_menu_hamburger).setIcon(getResources().getDrawable(R.drawable.hamburger));

                                            }

                                            @Override
                                            public void onDrawerStateChanged(int newState)
                                            {

                                            }
                                        });
    }

    // True only with three or more crumbs whose last crumb is named ingredients, ignoring case.
    // Example: [a, b, Ingredients] gives true, [a, Ingredients] gives false.
    private boolean isLessmanMenuIngredientsSection()
    {
        boolean isLessmanIngredient = false;

        if (_drillDownMenuSections != null && _drillDownMenuSections.size() > 1) {
            if (_drillDownMenuSections.size() > 2 && _drillDownMenuSections.get(_drillDownMenuSections.size()-1).getName() != null && _drillDownMenuSections.get(_drillDownMenuSections.size()-1).getName().equalsIgnoreCase("ingredients") ) {
                isLessmanIngredient = true;
            }
        }

        return isLessmanIngredient;
    }

    // Case-insensitive match against three fixed ingredient sub-menu links; null gives false.
    private boolean isLessmanIngredientSubSection(String value)
    {
        boolean isLessmanIngredient = false;

        if (value != null && value.equalsIgnoreCase("andrew-lessman-app-menu-ac")) {
            isLessmanIngredient = true;
        }  else if (value != null && value.equalsIgnoreCase("andrew-lessman-app-menu-dl")) {
            isLessmanIngredient = true;
        } else if (value != null && value.equalsIgnoreCase("andrew-lessman-app-menu-mz")) {
            isLessmanIngredient = true;
        }

        return isLessmanIngredient;
    }

    // Builds the left-column data first, then binds its adapter to the section list.
    private void setMenuSectionListAdapter(boolean isLessman) {
        menuSectionBuidData(isLessman);

        SetMenuSectionAdapter();
    }

    // Picks what the drill list shows after drawerBuildData. No crumbs falls back to the
    // two-column top level. For a refinement, the last crumb keeps a list open when the child map
    // holds a section with submenus under its name, when it is named shop all vitamins, or when
    // isLessmanMenuIngredientsSection holds; otherwise it is a leaf, so its crumb is dropped, its
    // page opened, the drawer closed and its tag sent.
    private void drawerSetListAdapter(boolean isRefinement)
    {
        drawerBuildData(isRefinement);
        if (_drillDownMenuSections.size() == 0) {
            sectionSetup(false, false);
        } else {
            if (isRefinement) {
                Boolean isVitaminsSupplementsSection = false;

                // The drawer closes after binding only on phones with exactly three options, the
                // second named vitamins & supplements, the third not ingredients, and a pending
                // link other than LessmanSection.
                if (_menuOptions.size() == 3) {
                    if (HSNShop.getDeviceType() == DeviceType.Phone && _menuOptions.get(1).name.equalsIgnoreCase("vitamins & supplements") && !_menuOptions.get(2).name.equalsIgnoreCase("ingredients") && "LessmanSection".equalsIgnoreCase(_drillDownLink) == false) {
                        isVitaminsSupplementsSection = true;
                    }
                }

                // && binds tighter than ||, so this is three alternatives: a child-map entry with
                // submenus, a crumb named shop all vitamins, or the ingredients section.
                if (_menuOptionsChild.get(_drillDownMenuSections.get(_drillDownMenuSections.size()-1).getName()) != null && _menuOptionsChild.get(_drillDownMenuSections.get(_drillDownMenuSections.size()-1).getName()).getSubMenu() !=null || _drillDownMenuSections.get(_drillDownMenuSections.size()-1).getName() != null && _drillDownMenuSections.get(_drillDownMenuSections.size()-1).getName().equalsIgnoreCase("shop all vitamins") || isLessmanMenuIngredientsSection() ) {
                    SetAdapter();

                    if (isVitaminsSupplementsSection) {
                        _drawerLayout.closeDrawer(GravityCompat.END);
                    }
                } else {
                    // Leaf: the crumb is removed before the page opens, so the crumb list holds
                    // only levels that showed a list.
                    _drillDownMenuSections.remove(_drillDownMenuSections.get(_drillDownMenuSections.size() - 1));

                    SetPageLoadForDrilldown();

                    //Close the drawer
                    _drawerLayout.closeDrawer(GravityCompat.END);
                    SetMenuManualLinkClick();

                    // With _mainMenuSelected set, crumbs are cleared and the root menu reloaded
                    // after the page opens.
                    if (_mainMenuSelected) {
                        _drillDownMenuSections.clear();
                        LoadMenu("");
                    }
                }
            } else
            {
                SetAdapter();
            }
        }
    }

    // Binds the drill list; a divider height of 0 hides the colored divider set just before it,
    // while the left-column and section-copy lists use 1-pixel gray lines.
    private void SetAdapter() {
        _adapter = new ExpandableListAdapter(this, _menuOptions, _menuOptionsChild);

        ColorDrawable lineColor = new ColorDrawable(HSNColors.getHsnBlue(BaseActDialog.this));
        _drawerList.setDivider(lineColor);
        _drawerList.setDividerHeight(0);
        _drawerList.setGroupIndicator(null);
        _drawerList.setAdapter(_adapter);
    }

    // The left column reads menuSectionsCopy, the first section list loaded or the base restored
    // by menuSectionBuidData.
    private void SetMenuSectionAdapter() {
        _menuSectionAdapter = new MenuSectionAdapter(this, menuSectionsCopy);

        ColorDrawable lineColor = new ColorDrawable(android.graphics.Color.GRAY);
        _sectionList.setDivider(lineColor);
        _sectionList.setDividerHeight(1);
        _sectionList.setAdapter(_menuSectionAdapter);
    }

    // Wires left-column taps. A tap restyles the rows, clears the right-hand copies and crumbs,
    // pops every back-stack entry, then either shows the tapped section's submenus on the right
    // or, without submenus, opens its link in a web view. For non-Lessman menus row 0 is tapped
    // programmatically so the right side fills at once.
    private void menuSectionListSetUp(final boolean isLessman)
    {
        _menuSectionList = (ListView)findViewById(R.id.menuSectionList);
        _sectionList.setBackgroundColor(0xFFF5F5F5);

        _menuOptionsCopy = new ArrayList<ReturnObject>();

        _menuOptionsChildCopy = new HashMap<String, MenuSection>();

        _menuSectionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                _isLastMenuSection = false;
                _menuSectionSelected = menuSectionsCopy.get(position);

                // Reset all other items
                int count = parent.getChildCount();
                Typeface typeHeader = HSNTypefaces.getHsnFontMedium(BaseActDialog.this);
                View v;
                // getChildCount covers only visible rows; each is taken to be a RelativeLayout
                // whose first child is its TextView, and every one is reset before the tapped row
                // is highlighted.
                for (int i = 0; i < count; i++) {
                    v = parent.getChildAt(i);
                    v.setBackgroundColor(0xFFF5F5F5);
                    TextView tv = (TextView) ((RelativeLayout) v).getChildAt(0);
                    tv.setTextColor(HSNColors.getHsnBlack(BaseActDialog.this));
                    tv.setTypeface(typeHeader, Typeface.NORMAL);
                }

                // Set the selected item
                view.setBackgroundColor(HSNColors.getHsnBlue(BaseActDialog.this));
                TextView tv = (TextView) ((RelativeLayout) view).getChildAt(0);
                tv.setTextColor(HSNColors.getHsnWhite(BaseActDialog.this));
                tv.setTypeface(typeHeader, Typeface.BOLD);

                _menuOptionsCopy.clear();
                _menuOptionsChildCopy.clear();
                _drillDownMenuSections.clear();

                // Popping the whole stack keeps the fragment back stack consistent with the crumb
                // list cleared above.
                while (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStackImmediate();
                }

                if (_menuSectionSelected.getSubMenu() != null && _menuSectionSelected.getSubMenu().size() > 0)
                {
                    // UIHelper fills the copy list and map from the tapped section; the crumb list
                    // passed in was just cleared.
                    UIHelper.drawerBuildMenuSectionChildData(_menuOptionsCopy, _menuOptionsChildCopy, BaseActDialog.this, _menuSectionSelected, false, _drillDownMenuSections);

                    _adapter = new ExpandableListAdapter(BaseActDialog.this, _menuOptionsCopy, _menuOptionsChildCopy);

                    ColorDrawable lineColor = new ColorDrawable(android.graphics.Color.GRAY);
                    _drawerList.setDivider(lineColor);
                    _drawerList.setDividerHeight(1);
                    _drawerList.setGroupIndicator(null);
                    _drawerList.setAdapter(_adapter);
                    _adapter.notifyDataSetChanged();

                } else
                {
                    LinkHlpr.processLink(BaseActDialog.this, LinkType.WebViewLink, true, IntentHlpr.getWebViewIntent(_menuSectionSelected.getLink(), false));
                }
            }
        });
        if (!isLessman) {
           // Synthetic tap on row 0, using a view built by the adapter and the row's item id,
           // which runs the listener above for the first section.
           _menuSectionList.performItemClick(
                    _menuSectionList.getAdapter().getView(0, null, null),
                    0,
                    _menuSectionList.getItemIdAtPosition(0));
        }
    }

    // Prepares the two-column view. On tablets the left_drawer panel is set to half the usable
    // width with no margins; without that panel the method returns before any list is bound. Then
    // the left-column adapter and the right list's group and child listeners are attached.
    private void initMenu(final boolean isLessman)
    {
        _drawerList = (ExpandableListView)findViewById(R.id.left_drawer_list);

        View menuSeparator = findViewById(R.id.menuSeparator);
        // Set the color of line
        menuSeparator.setBackgroundColor(0xFFDDDDDD);

        if (HSNShop.getDeviceType() == DeviceType.Tablet) {
            LinearLayout leftDrawer = (LinearLayout) findViewById(R.id.left_drawer);

            if (leftDrawer == null) {
                return;
            }
            DrawerLayout.LayoutParams layoutParams = (DrawerLayout.LayoutParams) leftDrawer
                    .getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            // Example: a usable width of 1600 pixels gives an 800-pixel panel.
            layoutParams.width = HSNScreen.getUsableDisplayWidth2() / 2;
            leftDrawer.setLayoutParams(layoutParams);
        }

        _sectionList = (ListView)findViewById(R.id.menuSectionList);
        _sectionList.setBackgroundColor(0xFFF5F5F5);

        if (_sectionList != null) {
            setMenuSectionListAdapter(isLessman);
            if (_drawerList != null) {
                _drawerList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                    @Override
                    public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                        try {
                            int promotionCount = HSNPrefsRefinement.getPromotionCount();

                            if (_menuOptions != null) {
                                if (_menuOptions.size() > groupPosition) {
                                    // A row that is a link without submenus is a leaf; the
                                    // drawer-close listeners and page calls read
                                    // _isLastMenuSection so a leaf opens a page instead of another
                                    // menu level.
                                    if (_menuOptions.get(groupPosition).isLink && !_menuOptions.get(groupPosition).hasSubMenus)
                                    {
                                        _isLastMenuSection = true;
                                    } else {
                                        _isLastMenuSection = false;
                                    }
                                }
                            }

                            MenuSection drillDownMenuSection = null;
                            Boolean continueProcess = true;
                            Boolean isDrillDown = false;
                            // With crumbs present the group position indexes the crumb list, and
                            // only crumbs of type DrillDown or Lessman, or named shop all vitamins
                            // or ingredients, react, as a group tap with child position 0. Without
                            // crumbs the group position is passed as both indexes for a
                            // child-style tap on the selected section.
                            if (isDrillDown()) {
                                drillDownMenuSection = _drillDownMenuSections.get(groupPosition);
                                isDrillDown = true;
                            }
                            if (continueProcess) {
                                if (isDrillDown)
                                {
                                    if ((drillDownMenuSection != null && drillDownMenuSection.getType() != null && drillDownMenuSection.getType().equalsIgnoreCase("DrillDown") ) || drillDownMenuSection.getName().equalsIgnoreCase("shop all vitamins") || drillDownMenuSection.getName().equalsIgnoreCase("ingredients") || drillDownMenuSection.getType().equalsIgnoreCase("Lessman") ) {
                                        drawerItemSelected(groupPosition, 0, promotionCount, false);
                                    }
                                } else
                                {
                                    drawerItemSelected(groupPosition, groupPosition, promotionCount, true);
                                }
                            }
                        } catch (Exception EX) {
                            HSNLog.logErrorMessage2(LOG_TAG, EX);
                            LoadMenu("");
                        }

                        // Returning false lets ExpandableListView still expand or collapse the
                        // group.
                        return false;
                    }
                });

                _drawerList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                    @Override
                    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                        int promotionCount = HSNPrefsRefinement.getPromotionCount();
                        // When the first option has shiftsGroupPositions set, group positions are shifted
                        // down by one. Example: group 3 uses index 2.
                        int groupIndex = (_menuOptions.get(0).shiftsGroupPositions) ? groupPosition - 1 : groupPosition;
                        // Child taps are passed as child selections with the adjusted group index.
                        drawerItemSelected(groupIndex, childPosition, promotionCount, true);
                        return false;
                    }
                });
            }
        }
    }

	// Same listener wiring as initMenu for the single drill list, but the adapter comes from
	// drawerSetListAdapter, which may divert to the two-column view or open a leaf page instead of
	// binding.
	private void drawerList(final Boolean isRefinement)
	{
        _drawerList = (ExpandableListView)findViewById(R.id.left_drawer_list);
        if (_drawerList != null) {
            drawerSetListAdapter(isRefinement);
            _drawerList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                @Override
                public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                    try {
                        int promotionCount = HSNPrefsRefinement.getPromotionCount();

                        if (_menuOptions != null) {
                            if (_menuOptions.size() > groupPosition) {
                                if (_menuOptions.get(groupPosition).isLink && !_menuOptions.get(groupPosition).hasSubMenus)
                                {
                                    _isLastMenuSection = true;
                                } else {
                                    _isLastMenuSection = false;
                                }
                            }
                        }

                        MenuSection drillDownMenuSection = null;
                        Boolean continueProcess = true;
                        Boolean isDrillDown = false;
                        if (isDrillDown()) {
                            drillDownMenuSection = _drillDownMenuSections.get(groupPosition);
                            isDrillDown = true;
                        }
                        if (continueProcess) {
                            if (isDrillDown)
                            {
                                if ((drillDownMenuSection != null && drillDownMenuSection.getType() != null && drillDownMenuSection.getType().equalsIgnoreCase("DrillDown") ) || drillDownMenuSection.getName().equalsIgnoreCase("shop all vitamins") || drillDownMenuSection.getName().equalsIgnoreCase("ingredients") || drillDownMenuSection.getType().equalsIgnoreCase("Lessman") ) {
                                    drawerItemSelected(groupPosition, 0, promotionCount, false);
                                }
                            } else
                            {
                                drawerItemSelected(groupPosition, groupPosition, promotionCount, true);
                            }
                        }
                    } catch (Exception EX) {
                        HSNLog.logErrorMessage2(LOG_TAG, EX);
                        LoadMenu("");
                    }

                    return false;
                }
            });

            _drawerList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                @Override
                public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                    int promotionCount = HSNPrefsRefinement.getPromotionCount();
                    int groupIndex = (_menuOptions.get(0).shiftsGroupPositions) ? groupPosition - 1 : groupPosition;
                    drawerItemSelected(groupIndex, childPosition, promotionCount, true);
                    return false;
                }
            });
        }
	}

	// Rebuilds the drill-list data from menuSections and the crumbs. New list and map objects are
	// made each call, so earlier adapters keep their own data. A Lessman first section with no
	// crumbs seeds the crumbs from the top-level Lessman list and, unless the main menu was
	// chosen, forces refinement mode.
	private void drawerBuildData(Boolean isRefinement) {
        _menuOptions = new ArrayList<ReturnObject>();
        _menuOptionsChild = new HashMap<String, MenuSection>();

        if (menuSections != null && menuSections.size() > 0 && menuSections.get(0).getIsLessman()) {
            if (_drillDownMenuSections != null && _drillDownMenuSections.size() == 0) {
                _drillDownMenuSections.addAll(_drillDownTopLevelLessmanMenuSections);
                if (!_mainMenuSelected) {
                    isRefinement = true;
                }
            }
        }

        // If they selected the main menu button, go back to normal drill downs menu
        if (_mainMenuSelected) {
            // One-shot flag, consumed by this list build.
            _mainMenuSelected = false;
        }

        // Under a second crumb named vitamins & supplements, outside LessmanSection and the
        // ingredient links, crumbs past the second are removed; inside the ingredients section
        // this happens only for the hf0035 link. Example: [Health, Vitamins & Supplements, Fish
        // Oil] becomes [Health, Vitamins & Supplements].
        if (_drillDownMenuSections != null && _drillDownMenuSections.size() > 1 )
        {
            if (_drillDownMenuSections.get(1).getName().equalsIgnoreCase("vitamins & supplements") && "LessmanSection".equalsIgnoreCase(_drillDownLink) == false && !isLessmanIngredientSubSection(_drillDownLink) ) {
                // only keep the first 2
                if (!isLessmanMenuIngredientsSection()) {
                    int i = 0;
                    Iterator<MenuSection> itr = _drillDownMenuSections.iterator();
                    while (itr.hasNext()) {
                        itr.next();
                        if (i > 1) {
                            itr.remove();
                        }
                        i++;
                    }
                }
                else {
                    if (_drillDownLink.equalsIgnoreCase("hf0035")) {
                        // only keep the first 2
                        int i = 0;
                        Iterator<MenuSection> itr = _drillDownMenuSections.iterator();
                        while (itr.hasNext()) {
                            itr.next();
                            if (i > 1) {
                                itr.remove();
                            }
                            i++;
                        }
                    }
                }
            }
        }

        // UIHelper fills the fresh list and map from the sections, the refinement flag and the
        // trimmed crumbs.
        UIHelper.drawerBuildData(_menuOptions, _menuOptionsChild, BaseActDialog.this, menuSections, isRefinement, _drillDownMenuSections);
	}

    // For the flagged case, the top-level list is truncated in place to two entries and the crumb
    // list becomes a copy of it, so later crumb edits leave the top-level list as it is.
    private void menuSectionBuidData(boolean isLessman) {
        // Non-Lessman only builds the left column from menuSectionsCopy. The Lessman branch first
        // binds a right-hand list built from the first two top-level crumbs, then resets the left
        // column to menuSectionsBase.
        if (isLessman) {
            _menuOptions = new ArrayList<ReturnObject>();
            _menuOptionsChild = new HashMap<String, MenuSection>();

            if (_drillDownTopLevelLessmanMenuSections != null) {
                if (_drillDownTopLevelLessmanMenuSections != null) {
                    if (_drillDownTopLevelLessmanMenuSections.size() > 2) {
                        // subList(2, size).clear() removes the tail in place, e.g. five entries
                        // become the first two, and the crumb list is then a separate copy of
                        // those two.
                        _drillDownTopLevelLessmanMenuSections.subList(2, _drillDownTopLevelLessmanMenuSections.size()).clear();
                    }

                    _drillDownMenuSections = new ArrayList<MenuSection>(_drillDownTopLevelLessmanMenuSections);
                    UIHelper.drawerBuildData(_menuOptions, _menuOptionsChild, BaseActDialog.this, menuSectionsCopy, true, _drillDownMenuSections);

                    _adapter = new ExpandableListAdapter(this, _menuOptions, _menuOptionsChild);

                    ColorDrawable lineColor = new ColorDrawable(android.graphics.Color.GRAY);
                    _drawerList.setDivider(lineColor);
                    _drawerList.setDividerHeight(0);
                    _drawerList.setGroupIndicator(null);
                    _drawerList.setAdapter(_adapter);
                    _adapter.notifyDataSetChanged();
                }

                // menuSectionsBase stays null until a regular MenuSetup answer has arrived in this
                // process.
                menuSectionsCopy = menuSectionsBase;

                UIHelper.drawerBuildDataLeftColumn(menuSectionsCopy, BaseActDialog.this);
            }
        } else {
            UIHelper.drawerBuildDataLeftColumn(menuSectionsCopy, BaseActDialog.this);
        }
    }

    // Routes a right-hand tap: with crumbs the crumb at groupPosition is processed, otherwise the
    // selected left-column section, except that a section named about goes to drawerAboutActions;
    // with neither, nothing happens. The section's name becomes the analytics label.
    private void drawerItemSelected(int groupPosition, int childPosition, int promotionCount, boolean isChild)
    {
        MenuSection menuSection = null;
        String cmName = null;

        if (isDrillDown()) {
            menuSection = _drillDownMenuSections.get(groupPosition);
            cmName = menuSection.getName();

            ProcessMenuSection(menuSection, childPosition, cmName, isChild);
        } else {
            if (_menuSectionSelected != null && !_menuSectionSelected.getName().equalsIgnoreCase("about")) {
                menuSection = _menuSectionSelected;
                cmName = menuSection.getName();

                ProcessMenuSection(menuSection, childPosition, cmName, isChild);
            }
            else if (_menuSectionSelected != null && _menuSectionSelected.getName().equalsIgnoreCase("about"))
            {
                drawerAboutActions(childPosition);
            }
        }
    }

    // Opens the special product page through LinkHlpr as a search-redirect web view after pushing
    // a menu event. Example: the tag menu-_-Header-_-TS becomes category RE:menu, action header,
    // label ts.
    private void handleSpecialProductView() {
        // uses api with parameter included, to launch internal web view act
        String cm_re = "menu-_-Header-_-TS";

        handleCoreMetricsManualLinkClick(this, "Menu", "(null)",  "http://m.zennetor.com", "http://m.zennetor.com", "?cm_sp=" + cm_re, "&cm_re=" + cm_re);

        String url = UrlHlpr.addBaseHsnApiUrl("todays-special");

        Intent intent = new Intent();
        WebViewIntentHelper webViewIntentHelper = new WebViewIntentHelper(intent);
        webViewIntentHelper.setUrl(url);
        webViewIntentHelper.setSpecialProductId("todays-special");
        webViewIntentHelper.setIsSearchRedirect(true);

        LinkHlpr.processLink(this, LinkType.SpecialProductView, false, intent);
    }

    // True whenever at least one crumb exists; this switches tap handling from the left-column
    // selection to the crumb list.
    private boolean isDrillDown() {
        return (_drillDownMenuSections != null && _drillDownMenuSections.size() > 0);
    }

    // About actions by child position: 1 asks to clear search history, 2 opens settings with
    // CLEAR_TOP and closes the drawer, others only send the About event. The NA label in
    // menu-_-About-_-NA becomes an empty label in handleCoreMetricsManualLinkClick.
    private void drawerAboutActions(int childPosition) {
        String cm_re = String.format("menu-_-About-_-%s", "NA");
        handleCoreMetricsManualLinkClick(this, "About", "(null)",  "http://m.zennetor.com", "http://m.zennetor.com", "?cm_sp=" + cm_re, "&cm_re=" + cm_re);

        if (childPosition == 1) { // Clear Search History
            new HSNAlert(true
                    , true
                    , this
                    , "Clear Search History"
                    , "Are you sure you want to clear your search history?"
                    , "Yes"
                    , "No"
                    , new HSNAlert.HSNAlertCallBack() {
                @Override
                public void alertOkClick() {
                    // Clears the recent-suggestions store behind the search provider authority;
                    // the mode flags must match the ones that provider was set up with.
                    new SearchRecentSuggestions(BaseActDialog.this
                            , HSNSearch.getSearchSuggestionProviderAuthority()
                            , SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES | SearchRecentSuggestionsProvider.DATABASE_MODE_2LINES).clearHistory();
                }

                @Override
                public void alertCancelClick() {
                    // Intentionally blank;
                }
            });
            // Sent as soon as the confirmation appears, whether or not the user confirms.
            cm_re = String.format("menu-_-About-_-%s", "ClearSearchHistory");
            handleCoreMetricsManualLinkClick(this, "ClearSearchHistory", "(null)",  "http://m.zennetor.com", "http://m.zennetor.com", "?cm_sp=" + cm_re, "&cm_re=" + cm_re);
        }
        else if (childPosition == 2) { // Settings
            final Intent intent = new Intent();

            intent.putExtra("SETTINGS_INTENT_VALUE", "?951159?");

            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            LinkHlpr.processLink(this, LinkType.SettingsLink, false, intent);

            // close the menu
            _drawerLayout.closeDrawer(GravityCompat.END);
        }
    }

    // Sends the tag saved by ProcessMenuSection once, when the drawer closes, then blanks it.
    // Under a first crumb named shoes the tag is lowercased and fashion replaced, e.g.
    // Menu-_-Fashion-_-Boots becomes menu-_-shoes-_-boots.
    private void SetMenuManualLinkClick() {
        if (_cmTag != null && _cmTag.length() > 0 && _drillDownMenuSections != null && _drillDownMenuSections.size() > 0) {

            if (_drillDownMenuSections.get(0) != null && _drillDownMenuSections.get(0).getName().equalsIgnoreCase("shoes")) {
                _cmTag = _cmTag.toLowerCase().replace("fashion", "shoes");
            }
            handleCoreMetricsManualLinkClick(this, _cmValue, "Menu", "http://m.zennetor.com", "http://m.zennetor.com", "?cm_sp=" + _cmTag, "&cm_re=" + _cmTag);

            _cmTag = "";
            _cmValue = "";
        }

    }

    // Phones only: opens the pending drill link as a page layout or grid, passing whether it was a
    // leaf, then empties the link so a later close does not open it again. On tablets
    // ProcessMenuSection opens pages at tap time.
    private void SetPageLoadForDrilldown() {
        if (HSNShop.getDeviceType() == DeviceType.Phone && _drillDownLink != null && _drillDownLink.length() > 0) {
            Intent refinementIntent = new Intent();

            PageLayoutIntentHelper pageLayoutIntentHelper = new PageLayoutIntentHelper(refinementIntent);

            pageLayoutIntentHelper.setRefinement(_drillDownLink);
            pageLayoutIntentHelper.setProductGridSortType(ProductGridSortType.getDefault());

            _gridIntent = new Intent();

            _gridIntent = refinementIntent;

            LessmanHelper.getInstance().isLessman(_drillDownLink);

            PageLayoutOrGrid.determinePageLayoutOrGrid(refinementIntent, this, _isLastMenuSection);

            _drillDownLink = "";
        }
    }

	/**
	 * Override in sub classes to change the search redirect handling.<br>
	 * ****** Default is to call HSNSearch.clearSearchRedirectAct();	<br>
	 */
	protected void setSearchOverride() {
		HSNSearch.clearSearchRedirectAct();
	}

	/**
	 * Override in sub classes to report whether the content was refreshed after the environment<br>
	 * preference changed. If false, an alert is shown on resume.<br>
	 * ****** Default is false so override in required sub classes	<br>
	 */
	protected boolean enviromentChanged() {
		return false;
	}

    // ****************************************
	// CHECK PUSH NOTIFICATION REQUIREMENTS 

	private void checkPush() {
		// if push not prompted
		if (!HSNPrefsPush.getIsPushPrompted()) {
			// prompt the user
			new HSNAlert(true
			, true
			, this
			, "Enable Push Notifications"
			, "Would you like to receive Push Notifications?\n\nYou can always enable/disable" +
					" push from the 'Account' page."
			, "Don't enable Push Notifications"
			, "Enable Push Notifications"
			, new HSNAlert.HSNAlertCallBack() {

				// The first button, labelled as declining, is the OK action: it records that the
				// prompt was shown and that the user refused push.
				@Override
				public void alertOkClick() {
					// update prefs and keep disabled
					HSNPrefsPush.setPushPrompted();
					HSNPrefsPush.setPushUserNotWants();
				}
				// The second button records consent and checks Play services, which registers push
				// when they are available.
				@Override
				public void alertCancelClick() {
					// update prefs and enable if it is needed
					HSNPrefsPush.setPushPrompted();
					HSNPrefsPush.setPushUserWants();
					BaseActDialog.this.checkPlayServices();
				}
			});
		} else {
			// if the user wants push, always check the play services.
			if (HSNPrefsPush.getPushUserWants()) {
				// Once prompted and opted in, Play services are checked on every resume with
				// network, so push registration repeats each time.
				checkPlayServices();
			}
		}
	}

	// Resolvable problems get Google's resolution dialog, with a toast of the error text when that
	// dialog cannot be shown; unresolvable ones get only the toast. On success push is registered
	// and notifications enabled. A resolution result comes back through onActivityResult under
	// REQUEST_GOOGLE_PLAY_SERVICES.
	private void checkPlayServices() {
		GoogleApiAvailability api = GoogleApiAvailability.getInstance();
		int code = api.isGooglePlayServicesAvailable(this);

		if (code != ConnectionResult.SUCCESS) {
			if (api.isUserResolvableError(code)) {
				if (!api.showErrorDialogFragment(this, code, REQUEST_GOOGLE_PLAY_SERVICES)) {
					Toast.makeText(this, api.getErrorString(code), Toast.LENGTH_LONG).show();
				}
			} else { // all other result codes are not recoverable.
				Toast.makeText(this, api.getErrorString(code), Toast.LENGTH_LONG).show();
			}
		} else
		{
			// Registering for push explicitly enables push.
			Localytics.registerPush();

			// Make sure Push is NOT disabled.
			Localytics.setNotificationsDisabled(false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			case REQUEST_GOOGLE_PLAY_SERVICES:
				if (resultCode == RESULT_OK) {
					// Registering for push explicitly enables push.
					Localytics.registerPush();
				}
				break;
		}
	}

    // Hook run on BaseActAfterResumeTask's background thread after each resume with network; empty
    // by default.
    protected void afterResumeAsyncTasks() {

    }

	// *******************************************
	// CHECK FOR UPGRADES

	private void checkUpgrade() {
		// only check on the first resume of the home activity
		if (!(_resumeCount == 1) || ((HSNShopApp2)getApplicationContext()).getAppNewActivityListener2().getHomeAct() != this.getClass()) {
			// Only the first resume of the home activity continues; a _resumeCount of 2, or any
			// other class, returns here.
			return;
		}
		// launch upgrade check
		new UpgradeHelper(this, new UpgradeHelper.Listener() {
			// Declining a required upgrade, or going to the store, finishes the activity;
			// dismissing a new-version notice leaves it open.
			@Override
			public void onUpgradeCancel() {
				finish();
			}

			@Override
			public void onNewVerCancel() {

			}

			@Override
			public void onGotoMarket() {
				// exit
				finish();
			}
		});
	}

    // **************************************
    // CHECK FOR REVIEW PROMPT

    private void checkReviewPrompt() {
        // The first resume of the home activity with the start flag set shows the review prompt;
        // clearing the flag afterwards limits it to one showing.
        if (_resumeCount == 1 && ((HSNShopApp2) getApplicationContext()).getAppNewActivityListener2().getHomeAct() == getClass() && HSNShop.getReviewPromptAtStart()) {
            new ReviewPromptHlpr(this, this.getLayoutInflater());

            HSNShop.clearReviewPromptAtStart();
        }
    }

    // Main-thread hook called after the upgrade and review checks; empty by default.
    protected void afterResumeUITasks() {

    }

    @Override
	protected void onPause()
	{
		// Stops cookie syncing and pauses image loading, settings and cookies, then starts the
		// application's transition timer, which the next onResume stops after reading
		// wasInBackground to decide on a favorites reload.
		super.onPause();
		
		// inactive 
		_isActivityRunning = false;

        //Turn off cookie sync
        CookieSyncManager.getInstance().stopSync();

		// pause any image loading
		HSNImageHlpr.onPause();
		
		HSNSettings.onPause();

        HSNCookie.onPause();

        ((HSNShopApp2)this.getApplication()).startActivityTransitionTimer();

	}
	
	@Override
	protected void onDestroy()
	{
		// The progress dialog is dismissed so it is not left attached to a destroyed activity's
		// window.
		super.onDestroy();

		// dismiss any loader dialog
		dismissProgressDialog();
		// mark act not running
		_isActivityRunning = false;
	}
	
	// ***********************************************
	// SHARED METHODS ACROSS SUB CLASSES (ERROR DIALOG et al)

	@Override
	public void showDataErrorDialog(final String description) {
		// Overload chain: no callback here, then the two-argument form shows the feedback option.
		showDataErrorDialog(null, description);
	}

	@Override
	public void handleNetworkError() {
		// Opens the no-connection screen on each call; onResume and both menu error paths call it.
		startActivity(new Intent(this, NoConnectionAct.class));	}

	@Override
	public void showDataErrorDialog(final ErrorCallback errorCallback
			, final String description) {
		showDataErrorDialog(errorCallback, description, true);
	}

	// One error dialog at a time: while one shows, further calls return. The description is
	// formatted into HTML, e.g. menu gives Not able to retrieve all needed data for menu followed
	// by the retry text. Back dismisses and calls onCancel, a tap on the text dismisses and calls
	// onTryAgain; with a null callback both only dismiss.
	@Override
	public void showDataErrorDialog(final ErrorCallback errorCallback
			, final String description, final boolean showFeedback) {
		
		// ensure null or not shown
		if (_errorDialog != null && _errorDialog.isShowing()) {
			return;
		}
		
		// get new instance
		_errorDialog = ErrorDialog.newInstance(this
				, Html.fromHtml(String.format("Not able to retrieve all needed data for %s"
						+ "<br /><br />Tap here to try again.<br />Press back key to cancel."
						, description)), new ErrorDialog.ErrorListener() {
							@Override
							public void onBackPressed(HSNDialog hsnDialog) {
								hsnDialog.dismiss();
								if (errorCallback != null) {
									errorCallback.onCancel();
								}
							}

							@Override
							public void onTextTab(HSNDialog hsnDialog) {
								hsnDialog.dismiss();
								if (errorCallback != null) {
									errorCallback.onTryAgain();
								}
							}
						}, showFeedback);
	}


	@Override
	public boolean getIsActRunning() {
		return _isActivityRunning;
	}

    @Override
    public boolean onSearchRequested() {
        startSearch(null, false, null, false);
        return super.onSearchRequested();
    }

    // set search hint - override in sub classes
    public void setSearchHint() {

    }

    // Clears the search view and reports the option as handled
    private boolean optionMenuHandled() {
        // Both handled options items end here, so a search in progress is cleared when navigating
        // away through the menu.
        if (_actionBarHlpr != null) {
            _actionBarHlpr.clearSearchView();
        }

        return true;
    }

    // **********************************************
    // Google Tag Manager
    @SuppressLint("MissingPermission")
    private void handleCoreMetricsManualLinkClick(Context context, String linkName,
                                                          String imageName
            , String destinationUrl, String locationOnPage, String cm_sp_param, String cm_re) {
        // Only cm_re shapes the event: the text after its last = is split on -_-, giving category
        // RE: plus the first part, action the second part and label the third, all lowercased,
        // with na turned into an empty label and addfeature removed. Example:
        // &cm_re=menu-_-Shop-_-BootsAddFeature gives RE:menu, shop, boots. Fewer than three parts
        // throws ArrayIndexOutOfBoundsException.
        DataLayer dataLayer = TagManager.getInstance(this).getDataLayer();
        String eventValue = cm_re.substring(cm_re.lastIndexOf("=") + 1);
        String[] eventData = eventValue.split("-_-");
        String eventCategory = "RE:" + eventData[0].toLowerCase();
        String eventAction = eventData[1].toLowerCase();
        String eventLabel = (eventData[2].equalsIgnoreCase("na") ? "" : eventData[2].toLowerCase()).replace("addfeature","");

        dataLayer.pushEvent("metric", DataLayer.mapOf(
                "metrics_event_category", eventCategory,
                "metrics_event_action", eventAction,
                "metrics_event_label", eventLabel,
                "metrics_event_value", "0"
        ));
    }

    @SuppressLint("MissingPermission")
    private boolean ProcessMenuSection(MenuSection menuSection, int position, String cmValue, boolean isChild)
    {
        SubMenu subMenuDrillDown = null;
        SubMenu subMenu = null;
        MenuSection menuSectionDrillDown = null;
        String cmName = null;
        String linkType = "";
        boolean handled = false;
        _cmTag = "";
        _cmValue = cmValue;
        _drillDownLink = "";

        if (menuSection != null) {
            ArrayList<SubMenu> subMenus = menuSection.getSubMenu();
            // The child path needs isChild and a non-empty submenu list; a position past the list
            // leaves subMenu null, so nothing opens.
            if (subMenus != null && subMenus.size() > 0 && isChild) {
                if (subMenus.size() > position) {
                    subMenu = subMenus.get(position);
                    cmName = subMenu.getName();
                }

                // Rows named divider open nothing.
                if (subMenu != null && !subMenu.getName().equalsIgnoreCase("divider")) {
                    String previousName = "";
                    // Lessman section: the tapped link becomes the pending drill link and its tag
                    // is saved for the drawer-close event.
                    if (menuSection.getIsLessman()) {
                        Intent refinementIntent = new Intent();
                        PageLayoutIntentHelper pageLayoutIntentHelper = new PageLayoutIntentHelper(refinementIntent);

                        String refinement = subMenu.getLink();

                        _cmTag = subMenu.getCmTag();


                        _drillDownLink = refinement;

                        // Unless an ingredient link is involved, or the section is named
                        // ingredients, crumbs are pruned: Lessman-type crumbs with another name
                        // and every shop all vitamins crumb are removed, since && binds tighter
                        // than ||.
                        if (!isLessmanIngredientSubSection(refinement) && !isLessmanIngredientSubSection((menuSection.getLink() != null ? menuSection.getLink() : "") ) || menuSection.getName().equalsIgnoreCase("ingredients")) {
                            Iterator<MenuSection> itr = _drillDownMenuSections.iterator();
                            while (itr.hasNext()) {
                                MenuSection drillDownMenuSection = itr.next();
                                if (!drillDownMenuSection.getName().equalsIgnoreCase(menuSection.getName()) && drillDownMenuSection.getType() != null && drillDownMenuSection.getType().equalsIgnoreCase("lessman") || drillDownMenuSection.getName().equalsIgnoreCase("shop all vitamins") ) {
                                    itr.remove();
                                }
                            }

                            // Removes a crumb whose name equals the one before it, ignoring case.
                            // Example: [A, B, b, C] becomes [A, B, C]. Because previousName starts
                            // empty, only a first crumb with an empty name is dropped.
                            itr = _drillDownMenuSections.iterator();
                            while (itr.hasNext()) {
                                MenuSection drillDownMenuSection = itr.next();
                                if (drillDownMenuSection.getName().equalsIgnoreCase(previousName)) {
                                    itr.remove();
                                }

                                previousName = drillDownMenuSection.getName();
                            }
                        }
                        // Outside ingredient links the Lessman root HF0035 is reloaded unless
                        // exactly three crumbs remain, and the drawer closes either way. For
                        // ingredient links a fourth crumb is added and its link loaded unless four
                        // already exist, and the drawer stays open when the tapped link is itself
                        // an ingredient link.
                        if (!isLessmanIngredientSubSection(refinement) && !isLessmanIngredientSubSection((menuSection.getLink() != null ? menuSection.getLink() : "") ) ) {
                            if (_drillDownMenuSections.size() != 3) {
                                LoadMenu("HF0035");

                                //Close the drawer
                                _drawerLayout.closeDrawer(GravityCompat.END);
                            }
                            else {
                                _drawerLayout.closeDrawer(GravityCompat.END);
                            }
                        } else {
                            if (_drillDownMenuSections.size() != 4) {
                                MenuSection drillDownSection = new MenuSection();

                                drillDownSection.setName(subMenu.getName());
                                drillDownSection.setLink(refinement);
                                drillDownSection.setType("Drilldown");
                                drillDownSection.setIsLessman(true);

                                _drillDownMenuSections.add(drillDownSection);

                                LoadMenu(refinement);
                            }

                            if (!isLessmanIngredientSubSection(refinement)) {
                                //Close the drawer
                                _drawerLayout.closeDrawer(GravityCompat.END);
                            }
                        }

                        // Tablets also open the tapped Lessman link as a page at once.
                        if (HSNShop.getDeviceType() == DeviceType.Tablet) {
                            pageLayoutIntentHelper.setRefinement(refinement);
                            pageLayoutIntentHelper.setProductGridSortType(ProductGridSortType.getDefault());

                            _gridIntent = new Intent();

                            _gridIntent = refinementIntent;

                            LessmanHelper.getInstance().isLessman(refinement);

                            PageLayoutOrGrid.determinePageLayoutOrGrid(refinementIntent, this, _isLastMenuSection);
                        }
                    } else {
                        // Link type resolution: a submenu of type product keeps that type;
                        // otherwise, with crumbs, the last crumb decides, as DrillDown when it is
                        // one or else through its own submenu at the same position; without crumbs
                        // the submenu's type is used.
                        if (subMenu.getType() != null && subMenu.getType().equalsIgnoreCase("product")) {
                            linkType = subMenu.getType();
                        } else {
                            if (isDrillDown()) {
                                menuSectionDrillDown = _drillDownMenuSections.get(_drillDownMenuSections.size() - 1);

                                ArrayList<SubMenu> subMenusDrillDown = menuSectionDrillDown.getSubMenu();
                                if (subMenusDrillDown != null && subMenusDrillDown.size() > 0) {
                                    subMenuDrillDown = subMenusDrillDown.get(position);
                                }
                                if (menuSectionDrillDown.getType() != null && menuSectionDrillDown.getType().equalsIgnoreCase("DrillDown")) {
                                    linkType = menuSectionDrillDown.getType();
                                } else {
                                    linkType = subMenuDrillDown.getType();
                                }
                            } else {
                                linkType = subMenu.getType();
                            }
                        }

                        // Dispatch on the resolved type, case-insensitive. Content under a section
                        // named shop drills; other types on non-featured rows are handled in the
                        // block below; Content elsewhere, and featured rows, fall to the
                        // storefront branch at the end.
                        if (linkType.equalsIgnoreCase("account-signin")) {
                            LinkHlpr.processLink(this, LinkType.WebViewLink, true, IntentHlpr.getWebViewIntent(subMenu.getLink(), false));
                        } else if (linkType.equalsIgnoreCase("WebView")) {
                            // Help items, and tags containing showhosts or channelfinder, open the
                            // submenu's wap link instead of its regular link.
                            if (cmValue.equalsIgnoreCase("help") || subMenu.getCmTag().toLowerCase().contains("showhosts") || subMenu.getCmTag().toLowerCase().contains("channelfinder")) {
                                LinkHlpr.processLink(this, LinkType.WebViewLink, true, IntentHlpr.getWebViewIntent(subMenu.getWapLink(), false));
                            } else {
                                LinkHlpr.processLink(this, LinkType.WebViewLink, true, IntentHlpr.getWebViewIntent(subMenu.getLink(), false));
                            }
                        } else if (linkType.equalsIgnoreCase("ProductList")) {
                            Intent refinementIntent = new Intent();
                            RefinementIntentHelper refinementIntentHelper = new RefinementIntentHelper(refinementIntent);

                            String refinement = subMenu.getLink();

                            refinementIntentHelper.setRefinement(refinement);
                            refinementIntentHelper.setTitle(subMenu.getName());
                            refinementIntentHelper.setProductGridSortType(ProductGridSortType.getDefault());

                            LinkHlpr.processLink(this, LinkType.ProductsViewLink, true, refinementIntent);
                        } else if (linkType.equalsIgnoreCase("Store")) {
                            Intent refinementIntent = new Intent();
                            PageLayoutIntentHelper pageLayoutIntentHelper = new PageLayoutIntentHelper(refinementIntent);
                            String refinement = subMenu.getLink();

                            pageLayoutIntentHelper.setRefinement(refinement);
                            pageLayoutIntentHelper.setTitle(subMenu.getName());
                            pageLayoutIntentHelper.setProductGridSortType(ProductGridSortType.getDefault());

                            LinkHlpr.processLink(this, LinkType.StoreFrontLink, true, refinementIntent);
                        } else if (linkType.equalsIgnoreCase("specialproduct")) {
                            handleSpecialProductView();
                        } else if (linkType.equalsIgnoreCase("HeaderLink")) {
                            Intent refinementIntent = new Intent();

                            PageLayoutIntentHelper pageLayoutIntentHelper = new PageLayoutIntentHelper(refinementIntent);

                            String refinement = subMenu.getLink();

                            pageLayoutIntentHelper.setRefinement(refinement);
                            // HeaderLink pages take the parent section's name as title, while
                            // Store pages use the row's own name.
                            pageLayoutIntentHelper.setTitle(menuSection.getName());
                            pageLayoutIntentHelper.setProductGridSortType(ProductGridSortType.getDefault());

                            LinkHlpr.processLink(this, LinkType.StoreFrontLink, true, refinementIntent);

                        } else if (linkType.equalsIgnoreCase("Content") && menuSection.getName().equalsIgnoreCase("shop") ) {
                            // Content under shop drills: the new crumb carries the parent's
                            // submenu list, the level is loaded, and tablets also open the page.
                            Intent refinementIntent = new Intent();
                            PageLayoutIntentHelper pageLayoutIntentHelper = new PageLayoutIntentHelper(refinementIntent);

                            String refinement = subMenu.getLink();
                            _cmTag = subMenu.getCmTag();

                            _drillDownLink = refinement;

                            MenuSection drillDownSection = new MenuSection();

                            drillDownSection.setName(subMenu.getName());
                            drillDownSection.setLink(refinement);
                            drillDownSection.setType("Drilldown");

                            drillDownSection.setSubMenus(subMenus);

                            _drillDownMenuSections.add(drillDownSection);

                            LoadMenu(refinement);

                            if (HSNShop.getDeviceType() == DeviceType.Tablet) {
                                pageLayoutIntentHelper.setRefinement(refinement);
                                pageLayoutIntentHelper.setProductGridSortType(ProductGridSortType.getDefault());

                                _gridIntent = new Intent();

                                _gridIntent = refinementIntent;

                                LessmanHelper.getInstance().isLessman(refinement);

                                PageLayoutOrGrid.determinePageLayoutOrGrid(refinementIntent, this, _isLastMenuSection);
                            }
                        } else if (!linkType.equalsIgnoreCase("Content") && !subMenu.getIsFeatured() ) {
                            // DrillDown: title, tag and link come from the last crumb's submenu at
                            // this position for a child tap, or from the crumb itself otherwise,
                            // staying empty when absent. The result becomes a new Drilldown crumb
                            // and the next menu level.
                            if (linkType.equalsIgnoreCase("DrillDown")) {
                                Intent refinementIntent = new Intent();
                                PageLayoutIntentHelper pageLayoutIntentHelper = new PageLayoutIntentHelper(refinementIntent);

                                String refinement = "";

                                String title = "";
                                if (isChild) {
                                    if (subMenuDrillDown != null) {
                                        title = subMenuDrillDown.getName();
                                    }
                                    if (subMenuDrillDown != null && subMenuDrillDown.getCmTag() != null) {
                                        _cmTag = subMenuDrillDown.getCmTag();
                                    }

                                    if (subMenuDrillDown != null) {
                                        refinement = subMenuDrillDown.getLink();
                                    }
                                }
                                else {
                                    if (menuSectionDrillDown != null) {
                                        title = menuSectionDrillDown.getName();
                                    }
                                    if (menuSectionDrillDown != null && menuSectionDrillDown.getCmTag() != null) {
                                        _cmTag = menuSectionDrillDown.getCmTag();
                                    }

                                    if (menuSectionDrillDown != null && menuSectionDrillDown.getLink() != null) {
                                        refinement = menuSectionDrillDown.getLink();
                                    }
                                }

                                _drillDownLink = refinement;
                                cmName = title;
                                menuSection = new MenuSection();
                                MenuSection drillDownSection = new MenuSection();

                                drillDownSection.setName(title);
                                drillDownSection.setLink(refinement);
                                drillDownSection.setType("Drilldown");

                                _drillDownMenuSections.add(drillDownSection);

                                LoadMenu(refinement);

                                if (HSNShop.getDeviceType() == DeviceType.Tablet) {
                                    pageLayoutIntentHelper.setRefinement(refinement);
                                    pageLayoutIntentHelper.setProductGridSortType(ProductGridSortType.getDefault());

                                    _gridIntent = new Intent();

                                    _gridIntent = refinementIntent;

                                    LessmanHelper.getInstance().isLessman(refinement);

                                    PageLayoutOrGrid.determinePageLayoutOrGrid(refinementIntent, this, _isLastMenuSection);
                                }
                            } else if (linkType.equalsIgnoreCase("ContentPage")) {
                                Intent refinementIntent = new Intent();
                                PageLayoutIntentHelper pageLayoutIntentHelper = new PageLayoutIntentHelper(refinementIntent);

                                String refinement = subMenu.getLink();

                                pageLayoutIntentHelper.setLinkType(LinkType.ContentPage);
                                pageLayoutIntentHelper.setRefinement(refinement);

                                pageLayoutIntentHelper.setTitle(subMenu.getName());

                                LinkHlpr.processLink(this, LinkType.ContentPage, false, refinementIntent);
                            } else if (linkType.equalsIgnoreCase("Watch")) {
                                // Names whose upper-cased form contains the checked literal call
                                // handleLiveHSNVideo with false, all others with true; the drawer
                                // closes on both paths.
                                if ( subMenu.getName().toUpperCase().contains("HSN2")) {
                                    //Close the drawer
                                    _drawerLayout.closeDrawer(GravityCompat.END);

                                    VideoHlpr.handleLiveHSNVideo(this, false);
                                } else {
                                    VideoHlpr.handleLiveHSNVideo(this, true);

                                    //Close the drawer
                                    _drawerLayout.closeDrawer(GravityCompat.END);
                                }
                            } else if (linkType.equalsIgnoreCase("ProgramGuide")) {
                                // Phones open the program guide web view; tablets first push a
                                // WATCH page event and then open the program guide link.
                                if (HSNShop.getDeviceType() == DeviceType.Phone) {
                                    LinkHlpr.processLink(this, LinkType.WebViewLink, true, IntentHlpr.getProgramGuideWebViewIntent());
                                } else {
                                    DataLayer dataLayer = TagManager.getInstance(this).getDataLayer();
                                    String metrics_event_brand_id = "0";
                                    String product_primary_category_id = "";

                                    String page_type = "WATCH";
                                    String departmentName = "None";
                                    String categoryName = "None";
                                    String subcategoryName = "None";
                                    String brandName = "None";
                                    String storeFrontName = "";
                                    String metrics_event_is_non_interaction = "1";
                                    // indexOf above zero means Show appears but not at the start:
                                    // Shop The Show gives 9 and SHOPTHESHOW, Show Guide gives 0
                                    // and PROGRAMGUIDE.
                                    if (cmName.indexOf("Show") > 0) {
                                        storeFrontName = "SHOPTHESHOW";
                                    } else {
                                        storeFrontName = "PROGRAMGUIDE";
                                    }

                                    String eventCategory = String.format("PT:%s|SF:%s", page_type, "None");
                                    String eventAction = String.format("D:%s|C:%s", departmentName, categoryName);
                                    String eventLabel = String.format("SC:%s|B:%s", subcategoryName, brandName);

                                    dataLayer.pushEvent("metric", DataLayer.mapOf(
                                            "metrics_event_category", eventCategory,
                                            "metrics_event_action", eventAction,
                                            "metrics_event_label", eventLabel,
                                            "metrics_event_value", "0",
                                            "product_brand_id", metrics_event_brand_id,
                                            "product_primary_category_id", product_primary_category_id,
                                            "metrics_event_is_non_interaction", metrics_event_is_non_interaction,
                                            "page_type", page_type,
                                            "page_name", storeFrontName,
                                            "storefront_name", "",
                                            "department_name", (departmentName.equalsIgnoreCase("none") ? "" : departmentName),
                                            "category_name", (categoryName.equalsIgnoreCase("none") ? "" : categoryName),
                                            "subcategory_name", (subcategoryName.equalsIgnoreCase("none") ? "" : subcategoryName),
                                            "product_brand_name", (brandName.equalsIgnoreCase("none") ? "" : brandName)
                                    ));
                                    LinkHlpr.processLink(this, LinkType.ProgramGuideLink, true, new Intent());
                                }
                            } else if (linkType.equalsIgnoreCase("ROAList")) {
                                LinkHlpr.processLink(this, LinkType.ItemsRecentlyAiredLink, true, new Intent());
                            } else if (linkType.equalsIgnoreCase("ShopTheShow")) {
                                if (HSNShop.getDeviceType() == DeviceType.Phone) {
                                    LinkHlpr.processLink(this, LinkType.WebViewLink, true, IntentHlpr.getProgramGuideWebViewIntent());
                                } else {
                                    DataLayer dataLayer = TagManager.getInstance(this).getDataLayer();
                                    String metrics_event_brand_id = "0";
                                    String product_primary_category_id = "";

                                    String page_type = "WATCH";
                                    String departmentName = "None";
                                    String categoryName = "None";
                                    String subcategoryName = "None";
                                    String brandName = "None";
                                    String storeFrontName = "";
                                    String metrics_event_is_non_interaction = "1";
                                    if (cmName.indexOf("Show") > 0) {
                                        storeFrontName = "SHOPTHESHOW";
                                    } else {
                                        storeFrontName = "PROGRAMGUIDE";
                                    }

                                    String eventCategory = String.format("PT:%s|SF:%s", page_type, "None");
                                    String eventAction = String.format("D:%s|C:%s", departmentName, categoryName);
                                    String eventLabel = String.format("SC:%s|B:%s", subcategoryName, brandName);

                                    dataLayer.pushEvent("metric", DataLayer.mapOf(
                                            "metrics_event_category", eventCategory,
                                            "metrics_event_action", eventAction,
                                            "metrics_event_label", eventLabel,
                                            "metrics_event_value", "0",
                                            "product_brand_id", metrics_event_brand_id,
                                            "product_primary_category_id", product_primary_category_id,
                                            "metrics_event_is_non_interaction", metrics_event_is_non_interaction,
                                            "page_type", page_type,
                                            "page_name", storeFrontName,
                                            "storefront_name", "",
                                            "department_name", (departmentName.equalsIgnoreCase("none") ? "" : departmentName),
                                            "category_name", (categoryName.equalsIgnoreCase("none") ? "" : categoryName),
                                            "subcategory_name", (subcategoryName.equalsIgnoreCase("none") ? "" : subcategoryName),
                                            "product_brand_name", (brandName.equalsIgnoreCase("none") ? "" : brandName)
                                    ));
                                    LinkHlpr.processLink(this, LinkType.ProgramGuideLink, true, new Intent());
                                }
                            } else if (linkType.equalsIgnoreCase("lessman")) {
                                linkType = subMenu.getLink();
                            } else if (linkType.equalsIgnoreCase("product")) {
                                // Example: link abc-123 gives base/products/slug/abc-123 in a web
                                // view; crumbs are then cleared and the drawer closed.
                                String refinement = subMenu.getLink();

                                String prodUrl = String.format(UrlHlpr.addBaseHsnApiUrl("/products/%s/%s"), "slug", refinement);
                                LinkHlpr.processLink(this, LinkType.WebViewLink, false, IntentHlpr.getWebViewIntent(prodUrl, false));

                                _drillDownMenuSections.clear();

                                _drawerLayout.closeDrawer(GravityCompat.END);
                            }
                        }  else {
                            // Default: the row opens as a storefront page, with id: in its link
                            // rewritten, e.g. id:123 becomes id.123.
                            Intent refinementIntent = new Intent();
                            PageLayoutIntentHelper pageLayoutIntentHelper = new PageLayoutIntentHelper(refinementIntent);

                            String refinement = subMenu.getLink();
                            if (refinement != null && refinement.contains("id:")) {
                                refinement = refinement.replace("id:", "id.");
                            }

                            pageLayoutIntentHelper.setRefinement(refinement);
                            pageLayoutIntentHelper.setTitle(subMenu.getName());
                            pageLayoutIntentHelper.setProductGridSortType(ProductGridSortType.getDefault());
                            try {
                                String title = "";
                                // The third crumb's name, when present, is the label passed with
                                // the event.
                                if (_drillDownMenuSections.size() > 2) {
                                    title = _drillDownMenuSections.get(2).getName();
                                }

                                // Rows labelled Fun Ways to Shop send no event here; elsewhere the
                                // row's own tag is sent, since both branches of the name test use
                                // getCmTag.
                                if (!cmName.equalsIgnoreCase("Fun Ways to Shop"))                                 {
                                    String cm_re = "";
                                    String cleanSubMenuName = subMenu.getName();
                                    //remove special characters
                                    cleanSubMenuName = cleanSubMenuName.replaceAll("[^a-zA-Z0-9 ]+", "");
                                    //trim
                                    cleanSubMenuName = cleanSubMenuName.trim();
                                    //remove whitespace and ampersand
                                    cleanSubMenuName = GenHlpr.RemoveWhitespaceAndAmpersand(cleanSubMenuName);

                                    if (cleanSubMenuName.indexOf("SeeAll") > -1) {
                                        cm_re = subMenu.getCmTag();
                                    } else {
                                        cm_re = subMenu.getCmTag();
                                    }
                                    handleCoreMetricsManualLinkClick(this, title, "(null)",  "http://m.zennetor.com", "http://m.zennetor.com", "?cm_sp=" + cm_re, "&cm_re=" + cm_re);


                                }
                            } catch (Exception e) {
                                // Tracking failures are logged and the storefront page still
                                // opens.
                                HSNLog.logErrorMessage2(LOG_TAG, e);
                            }
                            LinkHlpr.processLink(this, LinkType.StoreFrontLink, true, refinementIntent);
                        }
                    }
                }

                // Blank rather than null so the indexOf check below cannot fail.
                if (_cmTag == null) {
                    _cmTag = "";
                }

                // Child taps are tracked only when the label is not ingredients, the row exists
                // and is not featured, the type is not DrillDown or SpecialProduct, the tag
                // contains no Lessman, and cmName is non-empty.
                if (cmValue != null && !cmValue.equalsIgnoreCase("ingredients") && subMenu != null && !subMenu.getIsFeatured() && !linkType.equalsIgnoreCase("DrillDown") && _cmTag.indexOf("Lessman") < 0 && !GenHlpr.isStringEmpty(cmName) && !linkType.equalsIgnoreCase("SpecialProduct")) {
                    String cm_re = "";

                    // Watch, Arcade, Help, About, Community and Blogs use the cleaned label as the
                    // middle part, e.g. Help gives menu-_-help- followed by the cleaned row name;
                    // HeaderLink uses Header; all others use Shop, with & first turned into and.
                    if (cmValue.equalsIgnoreCase("Watch") || cmValue.equalsIgnoreCase("Arcade") || cmValue.equalsIgnoreCase("Help") || cmValue.equalsIgnoreCase("About") || cmValue.equalsIgnoreCase("Community") || cmValue.equalsIgnoreCase("Blogs")) {
                        String cmValueRemoveSpecialChars = cmValue.replaceAll("[^a-zA-Z0-9 ]+", "").toLowerCase();
                        String cmNameRemoveSpecial = cmName.replaceAll("[^a-zA-Z0-9 ]+", "");
                        cmNameRemoveSpecial = GenHlpr.RemoveWhitespaceAndAmpersandSpecialRules(cmNameRemoveSpecial).toLowerCase();


                        cm_re = String.format("menu-_-%s-_-%s", cmValueRemoveSpecialChars, cmNameRemoveSpecial);

                    } else {
                        if (linkType.equalsIgnoreCase("HeaderLink")) {
                            String cmNameRemoveSpecial = cmName.replaceAll("[^a-zA-Z0-9 ]+", "");
                            cm_re = String.format("menu-_-%s-_-%s", "Header", GenHlpr.RemoveWhitespaceAndAmpersandSpecialRules(cmNameRemoveSpecial).toLowerCase());
                        } else {
                            String cmNameRemoveSpecial = cmName.replace("&", "and");
                            cmNameRemoveSpecial = cmNameRemoveSpecial.replaceAll("[^a-zA-Z0-9 ]+", "");
                            cmNameRemoveSpecial = GenHlpr.RemoveWhitespaceAndAmpersandSpecialRules(cmNameRemoveSpecial).toLowerCase();
                            cm_re = String.format("menu-_-%s-_-%s", "Shop", cmNameRemoveSpecial);
                        }
                    }
                    boolean passCoremetricsTag = true;
                    // Phones skip this event for Content rows; the shop drill branch saved a tag
                    // for the drawer-close event and the storefront branch already sent one.
                    if (HSNShop.getDeviceType() == DeviceType.Phone && linkType.equalsIgnoreCase("content") ) {
                        passCoremetricsTag = false;
                    }

                    if (passCoremetricsTag) {
                        handleCoreMetricsManualLinkClick(this, cmValue, "(null)",  "http://m.zennetor.com", "http://m.zennetor.com", "?cm_sp=" + cm_re, "&cm_re=" + cm_re);
                    }
                }
                handled = true;
            }
            else {
                // Section path: the section's own type, compared case-insensitively, picks the
                // action.
                String type = menuSection.getType();
                if (type.equalsIgnoreCase("WebView")) {
                    LinkHlpr.processLink(this, LinkType.WebViewLink, true, IntentHlpr.getWebViewIntent(menuSection.getLink(), false));
                } else if (type.equalsIgnoreCase("ProductList")) {
                    Intent refinementIntent = new Intent();
                    RefinementIntentHelper refinementIntentHelper = new RefinementIntentHelper(refinementIntent);

                    String refinement = menuSection.getLink();

                    refinementIntentHelper.setRefinement(refinement);
                    refinementIntentHelper.setTitle(menuSection.getName());
                    refinementIntentHelper.setProductGridSortType(ProductGridSortType.getDefault());

                    LinkHlpr.processLink(this, LinkType.ProductsViewLink, true, refinementIntent);
                } else if (type.equalsIgnoreCase("Store")) {
                    Intent refinementIntent = new Intent();
                    PageLayoutIntentHelper pageLayoutIntentHelper = new PageLayoutIntentHelper(refinementIntent);

                    String refinement = menuSection.getLink();

                    pageLayoutIntentHelper.setRefinement(refinement);
                    pageLayoutIntentHelper.setTitle(menuSection.getName());
                    pageLayoutIntentHelper.setProductGridSortType(ProductGridSortType.getDefault());

                    LinkHlpr.processLink(this, LinkType.StoreFrontLink, true, refinementIntent);
                }  else if (type.equalsIgnoreCase("Content")) {
                    Intent refinementIntent = new Intent();
                    PageLayoutIntentHelper pageLayoutIntentHelper = new PageLayoutIntentHelper(refinementIntent);

                    String refinement = menuSection.getLink();

                    pageLayoutIntentHelper.setRefinement(refinement);
                    pageLayoutIntentHelper.setTitle(menuSection.getName());
                    pageLayoutIntentHelper.setProductGridSortType(ProductGridSortType.getDefault());

                    LinkHlpr.processLink(this, LinkType.StoreFrontLink, true, refinementIntent);
                } else if (type.equalsIgnoreCase("ContentPage")) {
                    Intent refinementIntent = new Intent();
                    PageLayoutIntentHelper pageLayoutIntentHelper = new PageLayoutIntentHelper(refinementIntent);

                    String refinement = menuSection.getLink();

                    pageLayoutIntentHelper.setLinkType(LinkType.ContentPage);
                    pageLayoutIntentHelper.setRefinement(refinement);

                    pageLayoutIntentHelper.setTitle(menuSection.getName());

                    LinkHlpr.processLink(this, LinkType.ContentPage, false, refinementIntent);
                } else if (type.equalsIgnoreCase("DrillDown")) {
                    // DrillDown section: its tag, label and link become pending. An empty link
                    // rebuilds the two-column root; otherwise the level is loaded unless the
                    // section is a leaf.
                    String refinement = menuSection.getLink();
                    _cmTag = menuSection.getCmTag();
                    _cmValue = cmValue;
                    _drillDownLink = refinement;

                    if (menuSection.getIsTopLevelMenuLessman()) {
                        _topLevelLessman = true;

                    }

                    if ("".equals(refinement)) {
                        MenuSetup("");
                    } else if (!_isLastMenuSection) {
                        LoadMenu(refinement);
                    }

                    // Except for main, tablets (when the section link is not shop) and leaf
                    // sections open the link as a page; leaves also send a menu event and close
                    // the drawer.
                    if (!refinement.equalsIgnoreCase("main") ) {
                        if (HSNShop.getDeviceType() == DeviceType.Tablet  && !menuSection.getLink().equalsIgnoreCase("shop")  || _isLastMenuSection) {
                            Intent refinementIntent = new Intent();

                            PageLayoutIntentHelper pageLayoutIntentHelper = new PageLayoutIntentHelper(refinementIntent);

                            pageLayoutIntentHelper.setRefinement(refinement);
                            pageLayoutIntentHelper.setProductGridSortType(ProductGridSortType.getDefault());

                            _gridIntent = new Intent();

                            _gridIntent = refinementIntent;

                            LessmanHelper.getInstance().isLessman(refinement);

                            if (HSNShop.getDeviceType() == DeviceType.Phone) {
                                PageLayoutOrGrid.determinePageLayoutOrGrid(refinementIntent, this, false);
                            } else {
                                PageLayoutOrGrid.determinePageLayoutOrGrid(refinementIntent, this, false);
                            }

                            if (_isLastMenuSection) {
                                String cm_re = "";
                                // Tag from crumbs: with one crumb it is menu-_-Shop- plus the
                                // section name with & turned into and, then whitespace and symbols
                                // removed and lowercased, e.g. Bed & Bath first becomes Bed and
                                // Bath; with more crumbs the cleaned first-crumb name replaces
                                // Shop.
                                String formatCategoryName = _drillDownMenuSections.get(0).getName().replace("&", "and");
                                String formatText = GenHlpr.RemoveWhitespace(formatCategoryName);
                                String cleanSubMenuName;
                                if (_drillDownMenuSections.size() == 1) {
                                    cleanSubMenuName = menuSection.getName();
                                    cleanSubMenuName = cleanSubMenuName.replace("&", "and");

                                    String formatMenuName = GenHlpr.RemoveWhitespace(cleanSubMenuName);
                                    //remove special characters
                                    cleanSubMenuName = formatMenuName.replaceAll("[^a-zA-Z0-9 ]+", "");
                                    cleanSubMenuName = cleanSubMenuName.toLowerCase().trim();

                                    cleanSubMenuName = GenHlpr.RemoveWhitespaceAndAmpersandSpecialRules(cleanSubMenuName);
                                    cm_re = String.format("menu-_-Shop-_-%s", cleanSubMenuName);
                                } else {
                                    cleanSubMenuName = menuSection.getName();
                                    //remove special characters
                                    cleanSubMenuName = cleanSubMenuName.replaceAll("[^a-zA-Z0-9 ]+", "");
                                    cleanSubMenuName = cleanSubMenuName.toLowerCase().trim();

                                    formatText = formatText.replaceAll("[^a-zA-Z0-9 ]+", "");
                                    formatText = formatText.toLowerCase().trim();
                                    formatText = GenHlpr.RemoveWhitespaceAndAmpersandSpecialRules(formatText);
                                    cm_re = String.format("menu-_-%s-_-%s", formatText, GenHlpr.RemoveWhitespaceAndAmpersand(cleanSubMenuName));

                                }
                                handleCoreMetricsManualLinkClick(this, "Menu", "(null)",  "http://m.zennetor.com", "http://m.zennetor.com", "?cm_sp=" + cm_re, "&cm_re=" + cm_re);

                                //close the drawer
                                _drawerLayout.closeDrawer(GravityCompat.END);
                            }
                        }
                        // Except for hf0035, crumbs after this section are dropped; indexOf gives
                        // -1 when the section is absent, which drops every crumb. Example: [A, B,
                        // C, D] tapped at B becomes [A, B].
                        if (!refinement.equalsIgnoreCase("hf0035")) {
                            int idx = _drillDownMenuSections.indexOf(menuSection);

                            Iterator<MenuSection> itr = _drillDownMenuSections.iterator();
                            while (itr.hasNext()) {
                                MenuSection drillDownMenuSection = itr.next();
                                if (_drillDownMenuSections.indexOf(drillDownMenuSection) > idx) {
                                    itr.remove();
                                }
                            }
                        }
                    }
                } else if (type.equalsIgnoreCase("lessman") && _drillDownMenuSections.size() == 4) {
                    String refinement = menuSection.getLink();
                    _cmTag = menuSection.getCmTag();
                    _cmValue = cmValue;

                    LoadMenu(refinement);

                    int idx = _drillDownMenuSections.indexOf(menuSection);

                    Iterator<MenuSection> itr = _drillDownMenuSections.iterator();
                    while (itr.hasNext()) {
                        MenuSection drillDownMenuSection = itr.next();
                        if (_drillDownMenuSections.indexOf(drillDownMenuSection) > idx) {
                            itr.remove();
                        }
                    }
                } else if (type.equalsIgnoreCase("lessman")) {
                    // Other Lessman sections: LessmanSection becomes the pending link, which skips
                    // vitamin trimming in drawerBuildData; other Lessman crumbs, shop all vitamins
                    // and repeated names are pruned as in the child path, and HF0035 loads unless
                    // four crumbs remain.
                    String refinement = "HF0035";

                    _drillDownLink = "LessmanSection";

                    _isLastMenuSection = false;

                    // Remove the other Lessman options
                    Iterator<MenuSection> itr = _drillDownMenuSections.iterator();
                    String previousName = "";
                    while (itr.hasNext()) {
                        MenuSection drillDownMenuSection = itr.next();
                        if (!drillDownMenuSection.getName().equalsIgnoreCase(menuSection.getName()) && drillDownMenuSection.getType() != null && drillDownMenuSection.getType().equalsIgnoreCase("lessman") || drillDownMenuSection.getName().equalsIgnoreCase("shop all vitamins") ) {
                            itr.remove();
                        }
                    }

                    itr = _drillDownMenuSections.iterator();
                    while (itr.hasNext()) {
                        MenuSection drillDownMenuSection = itr.next();
                        if (drillDownMenuSection.getName().equalsIgnoreCase(previousName)) {
                            itr.remove();
                        }

                        previousName = drillDownMenuSection.getName();
                    }
                    if (_drillDownMenuSections.size() != 4) {
                        LoadMenu(refinement);
                    }
                } else if (type.equalsIgnoreCase("Watch")) {

                    // Same name rule as the child Watch branch, without closing the drawer.
                    if ( menuSection.getName().toUpperCase().indexOf("HSN2") >= 0) {
                        VideoHlpr.handleLiveHSNVideo(this, false);
                    } else {
                        VideoHlpr.handleLiveHSNVideo(this, true);
                    }
                } else if (type.equalsIgnoreCase("ProgramGuide")) {
                    if (HSNShop.getDeviceType() == DeviceType.Phone) {
                        LinkHlpr.processLink(this, LinkType.WebViewLink, true, IntentHlpr.getProgramGuideWebViewIntent());
                    } else {
                        LinkHlpr.processLink(this, LinkType.ProgramGuideLink, true, new Intent());
                    }
                } else if (type.equalsIgnoreCase("ShopTheShow")) {
                    if (HSNShop.getDeviceType() == DeviceType.Phone) {
                        LinkHlpr.processLink(this, LinkType.WebViewLink, true, IntentHlpr.getProgramGuideWebViewIntent());
                    } else {
                        LinkHlpr.processLink(this, LinkType.ProgramGuideLink, true, new Intent());
                    }
                } else if (type.equalsIgnoreCase("header")) {
                    Intent refinementIntent = new Intent();
                    PageLayoutIntentHelper pageLayoutIntentHelper = new PageLayoutIntentHelper(refinementIntent);

                    String refinement = menuSection.getLink();

                    pageLayoutIntentHelper.setRefinement(refinement);
                    pageLayoutIntentHelper.setTitle(menuSection.getName());
                    pageLayoutIntentHelper.setProductGridSortType(ProductGridSortType.getDefault());

                    LinkHlpr.processLink(this, LinkType.StoreFrontLink, true, refinementIntent);
                }

                // Sections other than DrillDown and Lessman send an event: label Bag uses
                // CheckOut, a HeaderLink display type uses Header, anything else uses the label
                // itself, each followed by the section name passed through GenHlpr.
                if (!menuSection.getType().equalsIgnoreCase("DrillDown") && !menuSection.getType().equalsIgnoreCase("lessman")) {
                    String cm_re = "";

                    // If the user presses the bag in the menu, tag is as needed
                    if (cmValue != null && cmValue.equalsIgnoreCase("Bag")) {
                        cm_re = String.format("menu-_-%s-_-%s", "CheckOut", GenHlpr.RemoveWhitespace(menuSection.getName()));
                    }
                    else if (menuSection.getDisplayType() !=null && menuSection.getDisplayType().equalsIgnoreCase("HeaderLink")) {
                        String cmNameRemoveSpecial = menuSection.getName();
                        cm_re = String.format("menu-_-%s-_-%s", "Header", GenHlpr.RemoveWhitespaceAndAmpersand(cmNameRemoveSpecial));
                    }
                    else {
                        cm_re = String.format("menu-_-%s-_-%s", cmValue, GenHlpr.RemoveWhitespace(menuSection.getName()));
                    }

                    handleCoreMetricsManualLinkClick(this, cmValue, "(null)",  "http://m.zennetor.com", "http://m.zennetor.com", "?cm_sp=" + cm_re, "&cm_re=" + cm_re);
                }
                handled = true;
            }
        } else if (isDrillDown()) {
            // No section but crumbs: the last crumb, or its submenu at this position for a child
            // tap, becomes a new crumb whose link is loaded as a menu and opened as a page.
            menuSectionDrillDown = _drillDownMenuSections.get(_drillDownMenuSections.size()-1);

            ArrayList<SubMenu> subMenusDrillDown = menuSectionDrillDown.getSubMenu();
            if (subMenusDrillDown != null && subMenusDrillDown.size() > 0) {
                subMenuDrillDown = subMenusDrillDown.get(position);
            }

            Intent refinementIntent = new Intent();
            PageLayoutIntentHelper pageLayoutIntentHelper = new PageLayoutIntentHelper(refinementIntent);

            String refinement = "";

            if (isChild) {
                refinement = subMenuDrillDown.getLink();
            } else {
                refinement = menuSectionDrillDown.getLink();
            }

            String title = "";

            if (isChild) {
                title = subMenuDrillDown.getName();
            } else {
                title = menuSectionDrillDown.getName();
            }

            MenuSection drillDownSection = new MenuSection();

            drillDownSection.setName(title);
            drillDownSection.setLink(refinement);
            drillDownSection.setType("Drilldown");

            _drillDownMenuSections.add(drillDownSection);

            LoadMenu(refinement);

            pageLayoutIntentHelper.setRefinement(refinement);
            pageLayoutIntentHelper.setTitle(title);
            pageLayoutIntentHelper.setProductGridSortType(ProductGridSortType.getDefault());
            PageLayoutOrGrid.determinePageLayoutOrGrid(refinementIntent, this, _isLastMenuSection);
            handled = true;
        }
        return handled;
    }



    // Restarts the home activity with CLEAR_TOP and the close-app extra, then finishes this one;
    // the home's onCreate sees the extra and finishes too.
    private void closeApp()
    {
    	// launch intent
		Intent closeIntent = new Intent(this
				, ((HSNShopApp2)getApplicationContext()).getAppNewActivityListener2().getHomeAct());
		closeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		closeIntent.putExtra("INTENT_BOOLEAN_CLOSE_APP", true);

		startActivity(closeIntent);
		// finish the current
    	finish();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // If the preferences changed this needs to still get called
        if (_prefChanged && _actionBarHlpr != null) {
            _actionBarHlpr.updateDisplaySettings();
        }

        MenuItem searchMenuItem = menu.findItem(R.id.options_menu_search);
        if (searchMenuItem != null) {
            SearchView searchView = (SearchView) searchMenuItem.getActionView();
            if (searchView != null) {
                // getIdentifier resolves the framework's search_button id by name at run time.
                int searchImgId = getResources().getIdentifier("android:id/search_button", null, null);
                ImageView v = (ImageView) searchView.findViewById(searchImgId);
                v.setImageResource(R.drawable.search);
            }
        }

        if (_actionBarHlpr != null && _actionBarHlpr.getOptionsMenu() != null && _actionBarHlpr.getOptionsMenu().findItem(R.id.options_menu_hamburger) != null) {
            if (_drawerLayout != null && _drawerLayout.isDrawerOpen(GravityCompat.END)) {
                _actionBarHlpr.getOptionsMenu().findItem(R.id.options_menu_hamburger).setIcon(getResources().getDrawable(R.drawable.hamburger_close));
            } else {
                _actionBarHlpr.getOptionsMenu().findItem(R.id.options_menu_hamburger).setIcon(getResources().getDrawable(R.drawable.hamburger));
            }
        }

        return true;
    }

    /**
     * Operations performed when an options item has been selected.
     */
    @SuppressLint("MissingPermission")
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        final boolean result;
        int id = item.getItemId();

        if (id == android.R.id.home) {
            LessmanHelper.getInstance().isLessman("Home");
            LinkHlpr.processLink(this, LinkType.HomeLink, false, new Intent());

            String cm_re = String.format("menu-_-Home-_-%s", "NA");

            handleCoreMetricsManualLinkClick(this, "Home", "(null)",  "http://m.zennetor.com", "http://m.zennetor.com", "?cm_sp=" + cm_re, "&cm_re=" + cm_re);

            result = optionMenuHandled();
		} else if (id == R.id.options_menu_hamburger) {
            // Without a drawer the hamburger tap is reported as not handled.
            if (_drawerLayout == null) {
                result = false;
            } else {
                if (_drawerLayout.isDrawerOpen(GravityCompat.END)) {
                    if (HSNShop.getDeviceType() == DeviceType.Phone) {
                        String cm_re = String.format("menu-_-Header-_-%s", "Shop");
                        handleCoreMetricsManualLinkClick(this, "Menu", "(null)", "http://m.zennetor.com", "http://m.zennetor.com", "?cm_sp=" + cm_re, "&cm_re=" + cm_re);
                    }

                    // Set before closing so onDrawerClosed treats this close as a plain dismissal
                    // and opens no pending page.
                    _isHamburgerMenuClicked = true;
                    _drawerLayout.closeDrawer(GravityCompat.END);

                    DataLayer dataLayer = TagManager.getInstance(this).getDataLayer();
                    String eventCategory = "RE:menu";
                    String eventAction = "close";
                    // Pushed directly, so the label stays the literal na instead of the empty
                    // label handleCoreMetricsManualLinkClick would produce.
                    String eventLabel = "na";
                    dataLayer.pushEvent("metric", DataLayer.mapOf(
                            "metrics_event_category", eventCategory,
                            "metrics_event_action", eventAction,
                            "metrics_event_label", eventLabel,
                            "metrics_event_value", "0"
                    ));


                } else {
                    _drawerLayout.openDrawer(GravityCompat.END);
                    DataLayer dataLayer = TagManager.getInstance(this).getDataLayer();
                    String eventCategory = "RE:menu";
                    String eventAction = "open";
                    String eventLabel = "na";
                    dataLayer.pushEvent("metric", DataLayer.mapOf(
                            "metrics_event_category", eventCategory,
                            "metrics_event_action", eventAction,
                            "metrics_event_label", eventLabel,
                            "metrics_event_value", "0"
                    ));
                }

                result = optionMenuHandled();
            }
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    protected void dismissProgressDialog()
    {
        // Dismisses only a dialog that is showing and logs any exception, so the many answer and
        // error paths can call it without checks.
        try {
            if (_progressDialog != null && _progressDialog.isShowing())
                _progressDialog.dismiss();
        }
        catch(Exception ex)
        {
            HSNLog.logErrorMessage2(LOG_TAG, ex);
        }
    }

    protected void showProgressDialog()
    {
        // Shows the spinner once; a missing dialog, one already showing, or a finishing activity
        // is skipped, and exceptions are logged.
        try
        {
            //If the progress dialog is not null and it is not showing then show it, otherwise do nothing
            if (_progressDialog != null && !_progressDialog.isShowing() && !isFinishing()) {
                _progressDialog.setMessage("Loading...");
                _progressDialog.show();
            }
        }
        catch(Exception ex)
        {
            HSNLog.logErrorMessage2(LOG_TAG, "ShowProgress Error", ex);
        }
    }

    public void account_menu_onclick(View view)
    {
        // The public void (View) shape fits an android:onClick layout handler; sends the header
        // account event, then opens the account view.
        String cm_re = "global-_-header-_-account";
        String value = "Header";

        handleCoreMetricsManualLinkClick(this, value, "(null)",  "http://m.zennetor.com", "http://m.zennetor.com", "?cm_sp=" + cm_re, "&cm_re=" + cm_re);

        LinkHlpr.processLink(this, LinkType.AccountViewLink, true, new Intent());
    }

    // Favorites menu option actions
    public void favorites_menu_onclick(View view) {
        // Sends the header favorites event, then opens the favorites URL from HSNApiPathHelper in
        // a web view.
        String cm_re = "global-_-header-_-favorites";
        String value = "Header";

        handleCoreMetricsManualLinkClick(this, value, "(null)", "http://m.zennetor.com", "http://m.zennetor.com", "?cm_sp=" + cm_re, "&cm_re=" + cm_re);

        LinkHlpr.processLink(this, LinkType.WebViewLink, true, IntentHlpr.getWebViewIntent(HSNApiPathHelper.getFavoritesLinkUrl(), false));
    }

    public void bag_menu_onclick(View view)
    {
        // Sends the header bag event, then opens the bag URL from HSNApiPathHelper in a web view.
        String cm_re = "global-_-header-_-bag";
        String value = "Header";

        handleCoreMetricsManualLinkClick(this, value, "(null)",  "http://m.zennetor.com", "http://m.zennetor.com", "?cm_sp=" + cm_re, "&cm_re=" + cm_re);

        LinkHlpr.processLink(this, LinkType.WebViewLink, true, IntentHlpr.getWebViewIntent(HSNApiPathHelper.getBagLinkUrl(), false));
    }

    // Inbox menu option actions
    public void inbox_menu_onclick(View view) {
        // Track Google Tag Manager action here
        LocalyticsGTMHelper.tagInboxOpen(this);

        // Track Localytics action here
        HSNLocalytics.tagInboxViewed();

        // Start Localytics Inbox
        LinkHlpr.processLink(this, LinkType.MessageInbox, true, new Intent());
    }

    public void updateAccountStatus() {
        // Loads account status asynchronously. Each answer logs the Localytics customer until that
        // has happened once; a non-null status also updates the bag badge, the customer_id
        // dimension for Tag Manager and the Branch identity. Errors are only logged.
        HSNAccountStatus.loadAccountStatus(this, new AccountStatusListener() {
            @Override
            public void updateAccountStatus(AccountStatus accountStatus) {
                if(!mHasSentLocalyticsCustomer) {
                    logLocalyticsCustomer(accountStatus);
                }
                if (accountStatus != null) {
                    BaseActDialog.this.updateBagCount(accountStatus.getBagItems());
                    // Set customer id on custom dimension for GA
                    GoogleTagManagerHelper.setCustomDimension(BaseActDialog.this, "customer_id", accountStatus.getCustomerId());

                    // Set customer id for Branch
                    Branch.getInstance().setIdentity(accountStatus.getCustomerId());
                }
            }

            @Override
            public void onAccountStatusError(Exception ex) {
                HSNLog.logErrorMessage2(LOG_TAG, "AccountStatus call had an error",ex);
            }
        });
    }

    @Override
    public void updateBagCount(int bagCount) {
        // Stores the count in the static field and rebuilds the options menu, whose
        // onCreateOptionsMenu redraws the badge.
        mBagCount = bagCount;

        //Create fresh menu
        invalidateOptionsMenu();
    }

    private void logLocalyticsCustomer(AccountStatus accountStatus) {
        // Hot and Warm customers get id, name and email set and mark the once-per-process flag;
        // every non-null status also sets custom dimension 0 to its state name.
        if(accountStatus != null) {
            if(accountStatus.getCustState() == CustomerState.Hot || accountStatus.getCustState() == CustomerState.Warm) {
                // Set customer info on Localytics
                Localytics.setCustomerId(accountStatus.getCustomerId());
                Localytics.setCustomerFirstName(accountStatus.getName());
                Localytics.setCustomerEmail(accountStatus.getEmailAddress());

                // Prevents multiple calls setting localytics customer info
                mHasSentLocalyticsCustomer = true;
            }

            // Track customer state dimension for Localytics
            Localytics.setCustomDimension(0, accountStatus.getCustState().toString());
        }
    }

    // Subclasses attach their views here; it is called once, from onCreateOptionsMenu, from
    // onCreate for dialogs, or from onNewIntent, whichever comes first.
    protected abstract void attachViews();
}
