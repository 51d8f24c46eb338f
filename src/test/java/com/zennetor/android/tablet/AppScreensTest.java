/*
 * Drives the tablet app screen by screen under Robolectric against the stub API server that
 * AppTest starts. Each test launches an activity with start, then calls waitFor until the screen
 * in front shows an expected text; those texts and counts match the stub server's data. Views are
 * reached by their text or type through find, tap, texts and count, which walk the view tree
 * depth-first. header and badge read the action bar's options menu, which exists only once the
 * activity has built it, so they wait for it first. serverWith runs a second server on an edited
 * copy of the data, and the test that starts it must stop it.
 */
package com.zennetor.android.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Base64;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.localytics.android.AnalyticsListener;
import com.localytics.android.InboxCampaign;
import com.localytics.android.Localytics;
import com.zennetor.android.library.R;
import com.zennetor.android.library.activities.BaseActDialog;
import com.zennetor.android.library.activities.shared.AccountViewActivity;
import com.zennetor.android.library.activities.shared.HomePageActivity;
import com.zennetor.android.library.activities.shared.InboxActivity;
import com.zennetor.android.library.activities.shared.NoConnectionAct;
import com.zennetor.android.library.activities.shared.PageLayoutOrGridActivity;
import com.zennetor.android.library.activities.shared.SettingsAct;
import com.zennetor.android.library.activities.shared.SplashAct;
import com.zennetor.android.library.activities.shared.WebViewDialogAct;
import com.zennetor.android.library.activities.shared.productgrid.ProductGridListActivity;
import com.zennetor.android.library.activities.tablet.TabletProductDetailAct;
import com.zennetor.android.library.activities.tablet.TabletProgGuideAct;
import com.zennetor.android.library.activities.tablet.TabletWatchViewActNew;
import com.zennetor.android.library.exoplayer.ExoPlayerHelper;
import com.zennetor.android.library.exoplayer.HSNExoPlayerLayout;
import com.zennetor.android.library.helpers.IntentHlpr;
import com.zennetor.android.library.helpers.prefs.HSNPrefsUrl;
import com.zennetor.android.library.intents.PageLayoutIntentHelper;
import com.zennetor.android.library.intents.VideoIntentHelper;
import com.zennetor.android.library.intents.WebViewIntentHelper;
import com.zennetor.android.library.models.navigation.SubMenu;
import com.zennetor.android.library.widgets.productgrid.ProductGridListView;
import com.zennetor.android.library.widgets.productgrid.ProductGridTileView;
import com.zennetor.android.library.widgets.programguide.ProgGuideDetailWidget;
import com.zennetor.android.library.widgets.webview.BlankHTMLWebView;
import com.zennetor.android.library.widgets.webview.HSNWebViewContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import server.StubApiServer;

@RunWith(RobolectricTestRunner.class)
public class AppScreensTest extends AppTest {

	/**
	 * Returns only once "Digital Air Fryer" is shown, so the home page's content has loaded before
	 * the test goes on.
	 */
	private Activity startHome() throws Exception {
		start(new Intent().setClass(app, HomePageActivity.class));
		return waitFor(HomePageActivity.class, "Digital Air Fryer");
	}

	/** Chooses a section of the drawer, then one of its rows. */
	private void drawer(String section, String row) throws Exception {
		// The drawer's rows come from an asynchronous menu load, so each text is awaited before it
		// is tapped. Tapping a section replaces the rows of left_drawer_list, which is why the row
		// is awaited only after the section tap.
		View drawer = top().findViewById(R.id.left_drawer);
		waitFor(() -> find(drawer, section) != null);
		tap(top().findViewById(R.id.menuSectionList), section);
		waitFor(() -> find(drawer, row) != null);
		tap(top().findViewById(R.id.left_drawer_list), row);
	}

	@Test
	public void theLaunchShowsTheSplashAndThenTheHomePageWithItsCellsAndTheBagAndInboxCounts() throws Exception {
		// The launcher intent names no component, so start resolves it through the manifest. The
		// test proves that this resolves to SplashAct and that the splash moves on to the home
		// page by itself, because waitFor starts whatever activity the splash launched.
		start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()));
		assertTrue(top() instanceof SplashAct);
		waitFor(HomePageActivity.class, "Digital Air Fryer");
		// The banner's page, then the products of the home page's two grids (3 and 6).
		View content = top().findViewById(R.id.content_frame);
		assertEquals(1, count(content, BlankHTMLWebView.class));
		assertEquals(9, count(content, ProductGridTileView.class));
		// The badge counts arrive after the page, once the options menu exists and the bag and
		// inbox loads have answered with 3 and 4. Calling badge before the menu exists would fail,
		// so the null check comes first in the condition.
		waitFor(() -> ((BaseActDialog) top()).getActionBarHelper().getOptionsMenu() != null
				&& "3".equals(badge(R.id.options_menu_bag, R.id.bag_badge_text).getText().toString())
				&& "4".equals(badge(R.id.options_menu_inbox, R.id.inbox_badge_text).getText().toString()));
		assertEquals(View.VISIBLE, badge(R.id.options_menu_bag, R.id.bag_badge_text).getVisibility());
		assertEquals(View.VISIBLE, badge(R.id.options_menu_inbox, R.id.inbox_badge_text).getVisibility());
	}

	@Test
	public void theDrawerShowsItsSectionsADepartmentsCategoriesAndItsEntriesOpenAStorefrontAndAGrid() throws Exception {
		startHome();
		View sections = top().findViewById(R.id.menuSectionList);
		View options = top().findViewById(R.id.left_drawer_list);
		// The rows fill only when the menu load answers, so the texts are read only after one
		// department is shown.
		waitFor(() -> find(options, "Jewelry") != null);
		assertEquals(Arrays.asList("Shop", "Watch", "Account", "Help", "About"), texts(sections));
		// The first section is chosen at once: its departments are the rows.
		assertEquals(Arrays.asList("Jewelry", "Kitchen", "Beauty", "Electronics", "Health & Fitness"), texts(options));

		// A department shows its categories under it, and a category opens its grid.
		tap(options, "Jewelry");
		waitFor(() -> find(options, "Rings") != null);
		// An opened department stays as the first row, with its categories listed under it.
		assertEquals(Arrays.asList("Jewelry", "Rings", "Necklaces", "Earrings"), texts(options));
		tap(options, "Rings");
		// The category's grid opens inside the same HomePageActivity rather than a new activity.
		// Its header counts the three rings.
		waitFor(HomePageActivity.class, "(3 Products)");
		assertTrue(find(top().findViewById(R.id.content_frame), "Sapphire Halo Ring") != null);

		// Then another section's third row opens its storefront.
		drawer("Account", "Holiday Gift Guide");
		waitFor(PageLayoutOrGridActivity.class, "Freshwater Pearl Necklace");
		// A product there opens its page with the storefront's name as the search term, encoded.
		tap(top().findViewById(R.id.content_frame), "Freshwater Pearl Necklace");
		waitFor(() -> top() instanceof TabletProductDetailAct);
		// The spaces of the storefront name are encoded as '+'. The '?' before "term" and the '&'
		// after it show that term is the first query parameter and that others follow it.
		assertTrue(new WebViewIntentHelper(top().getIntent()).getUrl().contains("?term=Holiday+Gift+Guide&"));
	}

	@Test
	public void aSearchOpensTheGridOfItsTermAndAProductThereItsPageWithItsImages() throws Exception {
		// A search intent names no component, so the manifest's searchable activity gets it, with
		// the term in SearchManager.QUERY.
		start(new Intent(Intent.ACTION_SEARCH).setPackage(app.getPackageName()).putExtra(SearchManager.QUERY, "sapphire"));
		waitFor(ProductGridListActivity.class, "Sapphire Halo Ring");
		tap(top().findViewById(R.id.content_frame), "Sapphire Halo Ring");
		// The zoom frame's ViewFlipper is built once the images load, and this product has one
		// image, so the flipper has exactly one child.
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
		// The custom-scheme link is resolved through the manifest's intent filters, like the
		// launcher intent.
		start(new Intent(Intent.ACTION_VIEW, Uri.parse("hsnapp://product/101")));
		waitFor(() -> top() instanceof TabletProductDetailAct && find(top().getWindow().getDecorView(), WebView.class) != null);
		assertTrue(shadowOf(find(top().getWindow().getDecorView(), WebView.class)).getLastLoadedUrl().endsWith("/m/product/101"));
	}

	@Test
	public void aLinksQueryStringIsNoPartOfItsProductOrRefinement() throws Exception {
		// Nothing pumps the looper here, so the activity the link handler started stays queued and
		// is read directly instead of being started. Its URL drops the "?cm_mmc=push" part.
		start(new Intent(Intent.ACTION_VIEW, Uri.parse("hsnapp://product/101?cm_mmc=push")));
		assertTrue(new WebViewIntentHelper(shadowOf(app).getNextStartedActivity()).getUrl().endsWith("/m/product/101"));
		start(new Intent(Intent.ACTION_VIEW, Uri.parse("hsnapp://shop/JW0010?sort=pricelow")));
		// The refinement is the path segment alone, without "?sort=pricelow".
		assertEquals("JW0010", new PageLayoutIntentHelper(shadowOf(app).getNextStartedActivity()).getRefinement());
	}

	@Test
	public void aPagesCommandsShareTagEventsLoadTheNextPageAndItsAppLinksOpenScreens() throws Exception {
		List<String> tagged = new ArrayList<String>();
		// Records each tagged event as "name attributes value". A TreeMap sorts the attributes so
		// the strings are stable, and "-" stands for null attributes.
		Localytics.setAnalyticsListener(new AnalyticsListener() {
			@Override public void localyticsDidTagEvent(String event, Map<String, String> attributes, long value) {
				tagged.add(event + " " + (attributes == null ? "-" : new TreeMap<>(attributes)) + " " + value);
			}
			@Override public void localyticsSessionWillOpen(boolean firstEver, boolean firstSession, boolean upgrade) { }
			@Override public void localyticsSessionDidOpen(boolean firstEver, boolean firstSession, boolean upgrade) { }
			@Override public void localyticsSessionWillClose() { }
		});
		start(IntentHlpr.getWebViewIntent(server.getBaseUrl() + "/m/product/101", false).setClass(app, WebViewDialogAct.class));
		WebView web = find(top().getWindow().getDecorView(), WebView.class);
		// The page's WebViewClient comes from the shadow, so its link handling can be called
		// directly, as the page would call it when following a link.
		WebViewClient client = shadowOf(web).getWebViewClient();

		// True means the app handled the link itself. The share command starts a chooser, and the
		// send intent is wrapped in its EXTRA_INTENT.
		assertTrue(client.shouldOverrideUrlLoading(web, "gap://share/Rings/Sapphire%20Ring/" + URLEncoder.encode("http://shop.test/p/101", "UTF-8")));
		Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// Anything from '?' on is cut off, so only the title and the link are compared.
		assertEquals("Sapphire Ring http://shop.test/p/101", send.getStringExtra(Intent.EXTRA_TEXT).replaceAll("\\?.*", ""));
		List<String> loaded = new ArrayList<String>();
		// Commands name the event and its attributes, one later after a goto; events carry a product or customer and the next page.
		for (String[] gap : new String[][] {{"taglocalytics/product%20viewed/", "{\"Name\":\"Ring\"}"},
				{"goto/next/completed%20checkout/", "{\"Subtotal\":\"25\",\"Total Item Count\":\"2\"}"},
				{"event/completed%20checkout/", "{\"OrderId\":77,\"Subtotal\":30.5,\"Products\":[{\"ProductId\":5,\"Quantity\":2},{\"MatrixId\":6}]}"},
				{"event/registered/", "{\"CustomerId\":\"C1\",\"Email\":\"a@b.test\",\"NextUrl\":\"/welcome\"}"},
				{"event/unknown/", "{\"NextUrl\":\"/x\"}"},
				{"event/add%20to%20bag/", "{\"SingleProduct\":{\"ProductId\":5,\"Price\":9.5,\"Quantity\":2},\"NextUrl\":\"/bag\"}"}}) {
			// Every command must be handled, and after each one the web view's last loaded URL is
			// recorded relative to the server, even if the command loaded nothing.
			assertTrue(client.shouldOverrideUrlLoading(web, "gap://" + gap[0] + URLEncoder.encode(gap[1], "UTF-8")));
			loaded.add(shadowOf(web).getLastLoadedUrl().replace(server.getBaseUrl(), ""));
		}
		// Worked values: the goto's Subtotal 25 is tagged as 2500, and the event's Subtotal 30.5
		// as 3050. Total Item Count 3 is the quantity 2 plus 1 for the product given no Quantity.
		// The unknown event tags nothing and loads nothing, so "/welcome" repeats. add to bag
		// copies Price into Regular Price.
		assertEquals(Arrays.asList("Product Shared - 0", "product viewed {Name=Ring} 0", "completed checkout {Subtotal=25, Total Item Count=2} 2500",
				"completed checkout {Order ID=77, Subtotal=30.5, Total Item Count=3} 3050", "registered - 0",
				"add to bag {Price=9.5, Product ID=5, Quantity=2, Regular Price=9.5} 0"), tagged);
		assertEquals(Arrays.asList("/m/product/101", "/m/product/101", "/m/product/101", "/welcome", "/welcome", "/bag"), loaded);

		// A custom-scheme link inside a page starts the product activity with the /products/slug/
		// URL, not the /m/product/ URL that the deep link opened.
		assertTrue(client.shouldOverrideUrlLoading(web, "hsnapp://product/101"));
		Intent product = shadowOf(app).getNextStartedActivity();
		assertEquals(TabletProductDetailAct.class.getName(), product.getComponent().getClassName());
		assertTrue(new WebViewIntentHelper(product).getUrl().endsWith("/products/slug/101"));
		// False leaves an ordinary site URL for the web view to load itself.
		assertFalse(client.shouldOverrideUrlLoading(web, server.getBaseUrl() + "/checkout/bag"));
	}

	@Test
	public void anUnknownProductsPageIsANetworkError() throws Exception {
		Intent intent = new Intent(app, TabletProductDetailAct.class);
		// The stub server knows no product 999999, and the failed load sends the app to
		// NoConnectionAct.
		new WebViewIntentHelper(intent).setWebPID(999999);
		start(intent);
		waitFor(() -> top() instanceof NoConnectionAct);
	}

	@Test
	public void theHeaderButtonsOpenTheAccountMenuAndTheInboxCampaigns() throws Exception {
		startHome();
		// header returns the menu item's action view. tap finds the "Account" text inside it and
		// clicks the nearest ancestor that has a click listener.
		tap(header("Account"), "Account");
		// Both loads are in: the menu is listed and the signed-in customer gets Sign Out.
		Activity account = waitFor(AccountViewActivity.class, "Sign Out");
		ListView list = (ListView) account.findViewById(R.id.account_list_view);
		List<String> rows = new ArrayList<String>();
		// Position 0 is left out; the rows from 1 on are SubMenu items.
		for (int i = 1; i < list.getCount(); i++) {
			rows.add(((SubMenu) list.getItemAtPosition(i)).getName());
		}
		assertEquals(Arrays.asList("Sign Out", "Order Status", "My Favorites", "Holiday Gift Guide", "Enable Push Notifications"), rows);
		// The sign-in/out row's link is a path of the site.
		list.performItemClick(null, 1, 0);
		waitFor(() -> top() != account && find(top().getWindow().getDecorView(), WebView.class) != null);
		// The row's relative path is joined to the configured server URL.
		assertEquals(server.getBaseUrl() + "/signout", shadowOf(find(top().getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
		// A back press finishes the web screen, and waitFor pops it and restarts the account
		// screen. The second back returns to the home page the same way.
		top().onBackPressed();
		waitFor(AccountViewActivity.class, "Sign Out").onBackPressed();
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
		// With notifications off in the system, the row offers "Enable". The alert's positive
		// button sends the user to the app's details in the system settings.
		shadowOf(notifications).setNotificationsEnabled(false);
		tap(account.findViewById(R.id.account_list_view), "Enable Push Notifications");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs whatever the button click posted to the main looper, so the settings intent has
		// been started before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent settings = shadowOf(app).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());

		shadowOf(notifications).setNotificationsEnabled(true);
		// The result is RESULT_CANCELED, yet the label still changes. This shows that the screen
		// reads the system's notification state again on return, whatever the result code.
		shadowOf(account).receiveResult(settings, Activity.RESULT_CANCELED, null);
		waitFor(AccountViewActivity.class, "Disable Push Notifications");
		// The choice is kept: the screen opened again shows it too.
		start(new Intent(app, AccountViewActivity.class));
		waitFor(AccountViewActivity.class, "Disable Push Notifications");
	}

	@Test
	public void theWatchRowsOpenTheItemsRecentlyAiredTheGuideAndTheLivePlayerWithItsControls() throws Exception {
		startHome();
		drawer("Watch", "Items Recently Aired");
		waitFor(ProductGridListActivity.class, "Cast Iron Dutch Oven");
		drawer("Watch", "Program Guide");
		// The guide counts as loaded once its detail widget is the first child of the content
		// frame.
		waitFor(() -> top() instanceof TabletProgGuideAct && ((ViewGroup) top().findViewById(R.id.content_frame)).getChildAt(0) instanceof ProgGuideDetailWidget);
		drawer("Watch", "Watch Live");
		// The stub player logs its states through the layout. The wait ends at "ready", and the
		// next line checks that "preparing" was logged earlier. The state list is the assertion
		// message when the check fails.
		waitFor(() -> top() instanceof TabletWatchViewActNew && playerStates().endsWith("playWhenReady=true, playbackState=ready"));
		assertTrue(playerStates(), playerStates().contains("playWhenReady=true, playbackState=preparing"));

		// The controls show the pause button while it plays, and the play button once paused.
		HSNExoPlayerLayout player = find(top().getWindow().getDecorView(), HSNExoPlayerLayout.class);
		// Shows the controls so that the first ImageButton of the layout is the play/pause button.
		player.showControlsBar(true);
		ImageButton playPause = find(player, ImageButton.class);
		// getCreatedFromResId shows which drawable the button was last given.
		assertEquals(R.drawable.player_controls_pause, shadowOf(playPause.getDrawable()).getCreatedFromResId());
		playPause.performClick();
		assertEquals(R.drawable.player_controls_play, shadowOf(playPause.getDrawable()).getCreatedFromResId());
		// A tap hides the controls; the next shows them again, in step with the paused player.
		player.showControlsBar(true);
		player.showControlsBar(true);
		assertEquals(View.VISIBLE, playPause.getVisibility());
		assertEquals(R.drawable.player_controls_play, shadowOf(playPause.getDrawable()).getCreatedFromResId());
		// The layout hears when its video surface comes and goes, to hand it to the player and take it back.
		assertTrue(shadowOf(find(player, SurfaceView.class)).getFakeSurfaceHolder().getCallbacks().contains(player));
	}

	@Test
	public void aTapOnTheLivePlayerShowsItsControlsTheirCCTurnsCaptionsOnAndFullScreenHidesTheActionBar() throws Exception {
		start(VideoIntentHelper.getLiveVideoIntent("1").setClass(app, TabletWatchViewActNew.class));
		waitFor(() -> playerStates().endsWith("playbackState=ready"));
		HSNExoPlayerLayout player = find(top().getWindow().getDecorView(), HSNExoPlayerLayout.class);
		// A single ACTION_DOWN at (10, 10) is enough to bring up the controls.
		player.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// The CC and full-screen icons are the layout's last two views.
		View cc = player.getChildAt(player.getChildCount() - 2);
		assertEquals(View.VISIBLE, cc.getVisibility());
		cc.performClick();
		// The caption choice is stored where ExoPlayerHelper reads it for the app.
		assertTrue(ExoPlayerHelper.getCaptionSettings(app));
		player.getChildAt(player.getChildCount() - 1).performClick();
		// The last view is the full-screen icon, and full screen hides the action bar.
		assertFalse(top().getActionBar().isShowing());
	}

	/** Starts a second stub server on a copy of the data, with one text replaced in one file. */
	private static StubApiServer serverWith(String fileName, String text, String replacement) throws Exception {
		// Files are copied flat into a fresh temporary folder. The source path is relative, so the
		// tests run from the directory that holds "stubs".
		Path data = Files.createTempDirectory("data");
		for (File file : new File("stubs/server/data").listFiles()) {
			Files.copy(file.toPath(), data.resolve(file.getName()));
		}
		// Every occurrence is replaced. Text that is not present leaves the file as it was, and
		// the test then times out in a later wait.
		Files.writeString(data.resolve(fileName), Files.readString(data.resolve(fileName)).replace(text, replacement));
		return StubApiServer.start(data.toFile());
	}

	@Test
	public void aNewApiUrlInTheSettingsReloadsTheHomePageFromItWithNoAlert() throws Exception {
		// A second server whose home page has the electronics grid in place of the kitchen one.
		StubApiServer second = serverWith("layouts.json", "\"KT0020\"", "\"EL\"");
		startHome();
		start(new Intent(app, SettingsAct.class));
		// The URL is written while the settings screen is open. Finishing that screen lets waitFor
		// pop it and resume the home page, which must then load from the new server, where "Video
		// Doorbell" appears.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString(HSNPrefsUrl.PREF_API_URL, second.getBaseUrl()).commit();
		top().finish();
		waitFor(HomePageActivity.class, "Video Doorbell");
		// Checks every dialog shown so far, so an alert raised at any point of the switch fails
		// the test.
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> find(d.getWindow().getDecorView(), "Environment Change") != null));
		second.stop();
	}

	@Test
	public void aMenuWhoseFirstSectionIsLessmanLoadsAgainOnTheWayBackHomeBeforeAnyDrawerTap() throws Exception {
		// A server whose menu's first section is flagged Lessman: back home, with no drawer tap yet,
		// the menu loads again and the drawer lists the Lessman sections.
		StubApiServer lessman = serverWith("navigation.json", "\"Name\": \"Shop\",", "\"Name\": \"Shop\", \"IsLessman\": true,");
		// This overrides the URL that startServer wrote, before the home page is started, so
		// everything loads from the Lessman server.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString(HSNPrefsUrl.PREF_API_URL, lessman.getBaseUrl()).commit();
		startHome();
		// The trip to the account screen and back returns home without any tap on the drawer.
		tap(header("Account"), "Account");
		waitFor(AccountViewActivity.class, "Sign Out").onBackPressed();
		waitFor(HomePageActivity.class, "Vitamins & Supplements");
		// The first two rows are the Lessman sections.
		assertEquals(Arrays.asList("Health and Fitness", "Vitamins & Supplements"), texts(top().findViewById(R.id.left_drawer_list)).subList(0, 2));
		lessman.stop();
	}

	@Test
	public void theGuideStartedWithoutAShowShowsTheShowOnAirNowOnHSN() throws Exception {
		// The stub guide's daily schedule on HSN, by the hour in the guide's time zone.
		ZonedDateTime now = ZonedDateTime.now(ZoneId.of("US/Eastern"));
		// The day splits into four six-hour blocks. At 14:30, for example, 14 / 6 = 2 gives "In
		// the Kitchen".
		String onAir = new String[] {"Overnight Deals", "Beauty Report", "In the Kitchen", "Jewelry Showcase"}[now.getHour() / 6];
		// At 14:30 this gives "2-" followed by "3 PM", that is "2-3 PM".
		String hours = DateTimeFormatter.ofPattern("h-", Locale.US).format(now) + DateTimeFormatter.ofPattern("h a", Locale.US).format(now.plusHours(1));
		start(new Intent().setClass(app, TabletProgGuideAct.class));
		View guide = waitFor(TabletProgGuideAct.class, onAir).getWindow().getDecorView();
		// The show on air offers WATCH LIVE and keeps REMIND ME hidden.
		assertTrue(find(guide, hours).isShown() && find(guide, "WATCH LIVE").isShown() && !find(guide, "REMIND ME").isShown());
	}

	@Test
	public void aWebViewGivenHtmlGetsAllOfItEvenWithHashAndPercentSigns() throws Exception {
		// The container is built on a plain, set-up Activity, apart from the app's screens.
		HSNWebViewContainer container = new HSNWebViewContainer(Robolectric.buildActivity(Activity.class).setup().get(), false, false);
		String html = "<p style=\"color:#336699\">50% off</p>";
		container.loadData(html);
		ShadowWebView.LoadData data = shadowOf(container.getWebView()).getLastLoadData();
		// Base64 data keeps '#' and '%' from being read as a URL fragment or an escape, so
		// decoding it gives back the whole HTML, byte for byte.
		assertEquals("base64", data.encoding);
		assertEquals(html, new String(Base64.decode(data.data, Base64.DEFAULT), StandardCharsets.UTF_8));
	}

	/** Taps the text in the view, or the list row or button that holds it. */
	private static void tap(View root, String text) {
		// Climbs from the found text toward the root. A row of an AdapterView gets an item click
		// at its position; otherwise the first view with a click listener is clicked. Text that is
		// not found skips the loop and fails.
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

	/**
	 * Waits for the options menu, then scans its items by title.
	 */
	private View header(String title) throws Exception {
		waitFor(() -> ((BaseActDialog) top()).getActionBarHelper().getOptionsMenu() != null);
		MenuItem item = null;
		// The loop has no bound, so a title that is not in the menu runs past the last item and
		// getItem throws.
		for (int i = 0; item == null; i++) {
			MenuItem candidate = ((BaseActDialog) top()).getActionBarHelper().getOptionsMenu().getItem(i);
			item = title.equals(candidate.getTitle().toString()) ? candidate : null;
		}
		return item.getActionView();
	}

	private TextView badge(int item, int badge) {
		// The badge is a TextView inside the action view of the menu item with the given id.
		return (TextView) ((BaseActDialog) top()).getActionBarHelper().getOptionsMenu().findItem(item).getActionView().findViewById(badge);
	}

	/** The texts shown in the view's tree, in order. */
	private static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		}
		return texts;
	}

	private static int count(View view, Class<?> type) {
		// The root itself counts when it matches, so count(view, type) is at least 1 for a view of
		// that type.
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
