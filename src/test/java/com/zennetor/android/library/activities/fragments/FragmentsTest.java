package com.zennetor.android.library.activities.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.zennetor.android.library.R;
import com.zennetor.android.library.activities.HostActivity;
import com.zennetor.android.library.activities.ScreenTest;
import com.zennetor.android.library.activities.TestShopApp;
import com.zennetor.android.library.activities.shared.NoConnectionAct;
import com.zennetor.android.library.intents.RefinementIntentHelper;
import com.zennetor.android.library.intents.WebViewIntentHelper;
import com.zennetor.android.library.models.navigation.SubMenu;
import com.zennetor.android.library.widgets.productgrid.ProductGridTileView;
import com.zennetor.android.library.widgets.webview.BlankHTMLWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestShopApp.class)
public class FragmentsTest extends ScreenTest {

	private static HostActivity host(Intent intent, Fragment fragment) {
		HostActivity act = Robolectric.buildActivity(HostActivity.class, intent).setup().get();
		act.getFragmentManager().beginTransaction().add(R.id.content_frame, fragment).commit();
		return act;
	}

	@Test
	public void theAccountFragmentListsTheAccountMenu() throws Exception {
		final HostActivity act = host(new Intent(), AccountViewFragment.newInstance());
		// Both loads are in: the menu is listed and the signed-in customer gets Sign Out.
		waitFor(() -> {
			ListView list = (ListView) act.findViewById(R.id.account_list_view);
			return list != null && list.getAdapter() != null && "Sign Out".equals(((SubMenu) list.getItemAtPosition(1)).getName());
		});
		ListView list = (ListView) act.findViewById(R.id.account_list_view);

		List<String> rows = new ArrayList<String>();
		for (int i = 1; i < list.getCount(); i++) {
			rows.add(((SubMenu) list.getItemAtPosition(i)).getName());
		}
		assertEquals(Arrays.asList("Sign Out", "Order Status", "My Favorites", "Holiday Gift Guide", "Enable Push Notifications"), rows);
	}

	@Test
	public void theZoomFragmentShowsTheProductsImagesAndAnUnknownProductIsANetworkError() throws Exception {
		Intent intent = new Intent();
		new WebViewIntentHelper(intent).setWebPID(400123);
		HostActivity act = host(intent, ProductZoomImageFragment.newInstance());
		final View content = act.findViewById(R.id.content_frame);
		waitFor(() -> find(content, ViewFlipper.class) != null && find(content, ViewFlipper.class).getChildCount() == 1);

		intent = new Intent();
		new WebViewIntentHelper(intent).setWebPID(999999);
		final HostActivity unknown = host(intent, ProductZoomImageFragment.newInstance());
		waitFor(() -> {
			Intent next = shadowOf(unknown).peekNextStartedActivity();
			return next != null && next.getComponent().getClassName().equals(NoConnectionAct.class.getName());
		});
	}

	@Test
	public void thePageLayoutFragmentShowsTheCellsOfTheLayout() throws Exception {
		Intent intent = new Intent();
		new RefinementIntentHelper(intent).setRefinement("JW");
		HostActivity act = host(intent, PageLayoutFragment.newInstance());
		final View content = act.findViewById(R.id.content_frame);
		waitFor(() -> find(content, ProductGridTileView.class) != null);

		// The banner's page, then a row of the storefront grid's products.
		assertEquals(1, count(content, BlankHTMLWebView.class));
		assertEquals(8, count(content, ProductGridTileView.class));
	}

	private static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static int count(View view, Class<?> type) {
		int n = type.isInstance(view) ? 1 : 0;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				n += count(((ViewGroup) view).getChildAt(i), type);
			}
		}
		return n;
	}
}
