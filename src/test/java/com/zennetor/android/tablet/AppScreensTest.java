package com.zennetor.android.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.localytics.android.InboxCampaign;
import com.zennetor.android.library.R;
import com.zennetor.android.library.activities.BaseActDialog;
import com.zennetor.android.library.activities.shared.AccountViewActivity;
import com.zennetor.android.library.activities.shared.HomePageActivity;
import com.zennetor.android.library.activities.shared.InboxActivity;
import com.zennetor.android.library.activities.shared.NoConnectionAct;
import com.zennetor.android.library.activities.shared.PageLayoutOrGridActivity;
import com.zennetor.android.library.activities.shared.SplashAct;
import com.zennetor.android.library.activities.shared.productgrid.ProductGridListActivity;
import com.zennetor.android.library.activities.tablet.TabletProductDetailAct;
import com.zennetor.android.library.activities.tablet.TabletProgGuideAct;
import com.zennetor.android.library.activities.tablet.TabletWatchViewActNew;
import com.zennetor.android.library.exoplayer.HSNExoPlayerLayout;
import com.zennetor.android.library.intents.WebViewIntentHelper;
import com.zennetor.android.library.models.ReturnObject;
import com.zennetor.android.library.models.navigation.MenuSection;
import com.zennetor.android.library.models.navigation.SubMenu;
import com.zennetor.android.library.widgets.productgrid.ProductGridListView;
import com.zennetor.android.library.widgets.productgrid.ProductGridTileView;
import com.zennetor.android.library.widgets.programguide.ProgGuideDetailWidget;
import com.zennetor.android.library.widgets.webview.BlankHTMLWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppScreensTest extends AppTest {

	private Activity startHome() throws Exception {
		start(new Intent().setClass(app, HomePageActivity.class));
		return waitFor(HomePageActivity.class, "Digital Air Fryer");
	}

	/** Chooses a section of the drawer, then one of its rows. */
	private void drawer(String section, String row) throws Exception {
		View drawer = top().findViewById(R.id.left_drawer);
		waitFor(() -> find(drawer, section) != null);
		tap(top().findViewById(R.id.menuSectionList), section);
		waitFor(() -> find(drawer, row) != null);
		tap(top().findViewById(R.id.left_drawer_list), row);
	}

	@Test
	public void theLaunchShowsTheSplashAndThenTheHomePageWithItsCellsAndTheBagAndInboxCounts() throws Exception {
		start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()));
		assertTrue(top() instanceof SplashAct);
		waitFor(HomePageActivity.class, "Digital Air Fryer");
		// The banner's page, then the products of the home page's two grids (3 and 6).
		View content = top().findViewById(R.id.content_frame);
		assertEquals(1, count(content, BlankHTMLWebView.class));
		assertEquals(9, count(content, ProductGridTileView.class));
		waitFor(() -> ((BaseActDialog) top()).getActionBarHelper().getOptionsMenu() != null
				&& "3".equals(badge(R.id.options_menu_bag, R.id.bag_badge_text).getText().toString())
				&& "4".equals(badge(R.id.options_menu_inbox, R.id.inbox_badge_text).getText().toString()));
		assertEquals(View.VISIBLE, badge(R.id.options_menu_bag, R.id.bag_badge_text).getVisibility());
		assertEquals(View.VISIBLE, badge(R.id.options_menu_inbox, R.id.inbox_badge_text).getVisibility());
	}

	@Test
	public void theDrawerListsItsSectionsADepartmentsDrillDownAndAnEntryOpensAStorefront() throws Exception {
		startHome();
		ListView sections = (ListView) top().findViewById(R.id.menuSectionList);
		ExpandableListView options = (ExpandableListView) top().findViewById(R.id.left_drawer_list);
		waitFor(() -> sections.getAdapter() != null && options.getExpandableListAdapter() != null);
		List<String> sectionNames = new ArrayList<String>();
		for (int i = 0; i < sections.getAdapter().getCount(); i++) {
			sectionNames.add(((MenuSection) sections.getAdapter().getItem(i)).getName());
		}
		assertEquals(Arrays.asList("Shop", "Watch", "Account", "Help", "About"), sectionNames);
		// The first section is chosen at once: its departments are the rows.
		assertEquals(Arrays.asList("Jewelry", "Kitchen", "Beauty", "Electronics", "Health & Fitness"), groups(options.getExpandableListAdapter()));

		ExpandableListAdapter shop = options.getExpandableListAdapter();
		options.performItemClick(null, 0, 0);
		waitFor(() -> options.getExpandableListAdapter() != shop);
		ExpandableListAdapter drillDown = options.getExpandableListAdapter();
		assertEquals(Arrays.asList("Jewelry"), groups(drillDown));
		List<String> categories = new ArrayList<String>();
		for (int i = 0; i < drillDown.getChildrenCount(0); i++) {
			categories.add(((SubMenu) drillDown.getChild(0, i)).getName());
		}
		assertEquals(Arrays.asList("Rings", "Necklaces", "Earrings"), categories);

		drawer("Account", "Holiday Gift Guide");
		waitFor(PageLayoutOrGridActivity.class, "Freshwater Pearl Necklace");
	}

	@Test
	public void aSearchOpensTheGridOfItsTermAndAProductThereItsPageWithItsImages() throws Exception {
		start(new Intent(Intent.ACTION_SEARCH).setPackage(app.getPackageName()).putExtra(SearchManager.QUERY, "sapphire"));
		waitFor(ProductGridListActivity.class, "Sapphire Halo Ring");
		tap(top().findViewById(R.id.content_frame), "Sapphire Halo Ring");
		waitFor(() -> top() instanceof TabletProductDetailAct && find(top().findViewById(R.id.product_zoom_frame), ViewFlipper.class) != null
				&& find(top().findViewById(R.id.product_zoom_frame), ViewFlipper.class).getChildCount() == 1);
		assertTrue(shadowOf(find(top().getWindow().getDecorView(), WebView.class)).getLastLoadedUrl().contains("/products/slug/400123"));

		// An item number, dashes allowed, finds the one product whose number it is.
		start(new Intent(Intent.ACTION_SEARCH).setPackage(app.getPackageName()).putExtra(SearchManager.QUERY, "400-179"));
		waitFor(ProductGridListActivity.class, "Rose Gold Stacking Ring Set");
		assertEquals(1, count(top().findViewById(R.id.content_frame), ProductGridListView.class));
	}

	@Test
	public void aProductLinkOpensTheProductPage() throws Exception {
		start(new Intent(Intent.ACTION_VIEW, Uri.parse("hsnapp://product/101")));
		waitFor(() -> top() instanceof TabletProductDetailAct && find(top().getWindow().getDecorView(), WebView.class) != null);
		assertTrue(shadowOf(find(top().getWindow().getDecorView(), WebView.class)).getLastLoadedUrl().endsWith("/m/product/101"));
	}

	@Test
	public void anUnknownProductsPageIsANetworkError() throws Exception {
		Intent intent = new Intent(app, TabletProductDetailAct.class);
		new WebViewIntentHelper(intent).setWebPID(999999);
		start(intent);
		waitFor(() -> top() instanceof NoConnectionAct);
	}

	@Test
	public void theHeaderButtonsOpenTheAccountMenuAndTheInboxCampaigns() throws Exception {
		startHome();
		tap(header("Account"), "Account");
		// Both loads are in: the menu is listed and the signed-in customer gets Sign Out.
		Activity account = waitFor(AccountViewActivity.class, "Sign Out");
		ListView list = (ListView) account.findViewById(R.id.account_list_view);
		List<String> rows = new ArrayList<String>();
		for (int i = 1; i < list.getCount(); i++) {
			rows.add(((SubMenu) list.getItemAtPosition(i)).getName());
		}
		assertEquals(Arrays.asList("Sign Out", "Order Status", "My Favorites", "Holiday Gift Guide", "Enable Push Notifications"), rows);
		top().onBackPressed();
		waitFor(HomePageActivity.class, "Digital Air Fryer");

		tap(header("Inbox"), "Inbox");
		// The inbox fragment lists the campaigns of the server's inbox, newest first.
		Activity inbox = waitFor(InboxActivity.class, "Kitchen event: up to 40% off");
		AdapterView<?> campaigns = (AdapterView<?>) inbox.findViewById(R.id.lv_inbox);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < campaigns.getCount(); i++) {
			titles.add(((InboxCampaign) campaigns.getItemAtPosition(i)).getTitle());
		}
		assertEquals(Arrays.asList("Today's Special starts at midnight", "Kitchen event: up to 40% off", "Our Holiday Gift Guide is here",
				"New tablets just arrived"), titles);
	}

	@Test
	public void pushTurnedOnInTheSystemSettingsShowsOnTheAccountScreen() throws Exception {
		start(new Intent(app, AccountViewActivity.class));
		Activity account = waitFor(AccountViewActivity.class, "Enable Push Notifications");
		NotificationManager notifications = account.getSystemService(NotificationManager.class);
		shadowOf(notifications).setNotificationsEnabled(false);
		tap(account.findViewById(R.id.account_list_view), "Enable Push Notifications");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent settings = shadowOf(app).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());

		shadowOf(notifications).setNotificationsEnabled(true);
		shadowOf(account).receiveResult(settings, Activity.RESULT_CANCELED, null);
		waitFor(AccountViewActivity.class, "Disable Push Notifications");
	}

	@Test
	public void theWatchRowsOpenTheItemsRecentlyAiredTheGuideAndTheLivePlayerWithItsControls() throws Exception {
		startHome();
		drawer("Watch", "Items Recently Aired");
		waitFor(ProductGridListActivity.class, "Cast Iron Dutch Oven");
		drawer("Watch", "Program Guide");
		waitFor(() -> top() instanceof TabletProgGuideAct && ((ViewGroup) top().findViewById(R.id.content_frame)).getChildAt(0) instanceof ProgGuideDetailWidget);
		drawer("Watch", "Watch Live");
		waitFor(() -> top() instanceof TabletWatchViewActNew && playerStates().endsWith("playWhenReady=true, playbackState=ready"));
		assertTrue(playerStates(), playerStates().contains("playWhenReady=true, playbackState=preparing"));

		// The controls show the pause button while it plays, and the play button once paused.
		HSNExoPlayerLayout player = find(top().getWindow().getDecorView(), HSNExoPlayerLayout.class);
		player.showControlsBar(true);
		ImageButton playPause = find(player, ImageButton.class);
		assertEquals(R.drawable.player_controls_pause, shadowOf(playPause.getDrawable()).getCreatedFromResId());
		playPause.performClick();
		assertEquals(R.drawable.player_controls_play, shadowOf(playPause.getDrawable()).getCreatedFromResId());
		// A tap hides the controls; the next shows them again, in step with the paused player.
		player.showControlsBar(true);
		player.showControlsBar(true);
		assertEquals(View.VISIBLE, playPause.getVisibility());
		assertEquals(R.drawable.player_controls_play, shadowOf(playPause.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void theGuideStartedWithoutAShowShowsTheShowOnAirNowOnHSN() throws Exception {
		// The stub guide's daily schedule on HSN, by the hour in the guide's time zone.
		String onAir = new String[] {"Overnight Deals", "Beauty Report", "In the Kitchen", "Jewelry Showcase"}[ZonedDateTime.now(ZoneId.of("US/Eastern")).getHour() / 6];
		start(new Intent().setClass(app, TabletProgGuideAct.class));
		View guide = waitFor(TabletProgGuideAct.class, onAir).getWindow().getDecorView();
		assertTrue(find(guide, "REMIND ME") != null && find(guide, "WATCH LIVE") != null);
	}

	/** Taps the text in the view, or the list row or button that holds it. */
	private static void tap(View root, String text) {
		for (View v = find(root, text); v != null; v = (View) v.getParent()) {
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				list.performItemClick(v, list.getPositionForView(v), 0);
				return;
			}
			if (v.hasOnClickListeners()) {
				v.performClick();
				return;
			}
		}
		fail(text + " not found");
	}

	private View header(String title) throws Exception {
		waitFor(() -> ((BaseActDialog) top()).getActionBarHelper().getOptionsMenu() != null);
		MenuItem item = null;
		for (int i = 0; item == null; i++) {
			MenuItem candidate = ((BaseActDialog) top()).getActionBarHelper().getOptionsMenu().getItem(i);
			item = title.equals(candidate.getTitle().toString()) ? candidate : null;
		}
		return item.getActionView();
	}

	private TextView badge(int item, int badge) {
		return (TextView) ((BaseActDialog) top()).getActionBarHelper().getOptionsMenu().findItem(item).getActionView().findViewById(badge);
	}

	private static List<String> groups(ExpandableListAdapter adapter) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			names.add(((ReturnObject) adapter.getGroup(i)).Value1);
		}
		return names;
	}

	private static int count(View view, Class<?> type) {
		int n = type.isInstance(view) ? 1 : 0;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			n += count(((ViewGroup) view).getChildAt(i), type);
		}
		return n;
	}

	/** The states that the player layout logged, in order. */
	private static String playerStates() {
		List<String> states = new ArrayList<String>();
		for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("HSNExoPlayerLayout")) {
			states.add(log.msg);
		}
		return String.join(", ", states);
	}
}
