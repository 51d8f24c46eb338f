package com.zennetor.android.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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

import com.zennetor.android.library.R;
import com.zennetor.android.library.activities.BaseActDialog;
import com.zennetor.android.library.activities.shared.AccountViewActivity;
import com.zennetor.android.library.activities.shared.HomePageActivity;
import com.zennetor.android.library.activities.shared.InboxActivity;
import com.zennetor.android.library.activities.shared.PageLayoutOrGridActivity;
import com.zennetor.android.library.activities.shared.SplashAct;
import com.zennetor.android.library.activities.shared.productgrid.ProductGridListActivity;
import com.zennetor.android.library.activities.tablet.TabletProductDetailAct;
import com.zennetor.android.library.activities.tablet.TabletProgGuideAct;
import com.zennetor.android.library.activities.tablet.TabletWatchViewActNew;
import com.zennetor.android.library.widgets.programguide.ProgGuideDetailWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
public class AppScreensTest extends AppTest {

	private Activity startHome() throws Exception {
		start(new Intent().setClass(RuntimeEnvironment.getApplication(), HomePageActivity.class));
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
	public void theLaunchShowsTheSplashAndThenTheHomePage() throws Exception {
		start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.zennetor.android.tablet"));
		assertTrue(top() instanceof SplashAct);
		waitFor(HomePageActivity.class, "Digital Air Fryer");
	}

	@Test
	public void aDrawerEntryOpensAStorefront() throws Exception {
		startHome();
		drawer("Account", "Holiday Gift Guide");
		waitFor(PageLayoutOrGridActivity.class, "Freshwater Pearl Necklace");
	}

	@Test
	public void aSearchOpensTheGridOfItsTerm() throws Exception {
		start(new Intent(Intent.ACTION_SEARCH).setPackage("com.zennetor.android.tablet").putExtra(SearchManager.QUERY, "sapphire"));
		waitFor(ProductGridListActivity.class, "Sapphire Halo Ring");
	}

	@Test
	public void aProductLinkOpensTheProductPage() throws Exception {
		start(new Intent(Intent.ACTION_VIEW, Uri.parse("hsnapp://product/101")));
		waitFor(() -> top() instanceof TabletProductDetailAct && webView(top().getWindow().getDecorView()) != null);
		assertTrue(shadowOf(webView(top().getWindow().getDecorView())).getLastLoadedUrl().endsWith("/m/product/101"));
	}

	@Test
	public void theHeaderButtonsOpenTheAccountAndTheInbox() throws Exception {
		startHome();
		tap(header("Account"), "Account");
		waitFor(AccountViewActivity.class, "Order Status");
		top().onBackPressed();
		waitFor(HomePageActivity.class, "Digital Air Fryer");
		tap(header("Inbox"), "Inbox");
		waitFor(InboxActivity.class, "Kitchen event: up to 40% off");
	}

	@Test
	public void pushTurnedOnInTheSystemSettingsShowsOnTheAccountScreen() throws Exception {
		startHome();
		tap(header("Account"), "Account");
		Activity account = waitFor(AccountViewActivity.class, "Order Status");
		NotificationManager notifications = account.getSystemService(NotificationManager.class);
		shadowOf(notifications).setNotificationsEnabled(false);
		tap(account.findViewById(R.id.account_list_view), "Enable Push Notifications");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());

		shadowOf(notifications).setNotificationsEnabled(true);
		shadowOf(account).receiveResult(settings, Activity.RESULT_CANCELED, null);
		waitFor(AccountViewActivity.class, "Disable Push Notifications");
	}

	@Test
	public void theItemsRecentlyAiredOpenTheirGrid() throws Exception {
		startHome();
		drawer("Watch", "Items Recently Aired");
		waitFor(ProductGridListActivity.class, "Cast Iron Dutch Oven");
	}

	@Test
	public void theGuideAndTheWatchScreensOpen() throws Exception {
		startHome();
		drawer("Watch", "Program Guide");
		waitFor(() -> top() instanceof TabletProgGuideAct && ((ViewGroup) top().findViewById(R.id.content_frame)).getChildAt(0) instanceof ProgGuideDetailWidget);
		drawer("Watch", "Watch HSN Live");
		waitFor(() -> top() instanceof TabletWatchViewActNew && lastPlayerState().endsWith("ready"));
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

	private static WebView webView(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			WebView found = webView(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static String lastPlayerState() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("HSNExoPlayerLayout");
		return logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
	}
}
