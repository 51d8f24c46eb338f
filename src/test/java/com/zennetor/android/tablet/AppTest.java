/*
 * Gives each screen test its own stub server and a reset HSNSettings, then follows the app's
 * activities on a stack of ActivityControllers. start pushes an activity after pausing and
 * stopping the one in front, and top reads the front of the stack. waitFor advances the main
 * looper in 50 ms steps, starts any activity the app asked for, pops finished ones and draws the
 * front window before testing its condition. The find helpers let tests reach views by their text
 * or type.
 */
package com.zennetor.android.tablet;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennetor.android.library.helpers.prefs.HSNPrefsUrl;
import com.zennetor.android.library.helpers.settings.AppSettings;
import com.zennetor.android.library.helpers.settings.HSNSettings;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import server.StubApiServer;

/**
 * Runs the app (the manifest's HSNShopAppTablet) as AppStart does: the stub server as its API, the
 * activities it starts followed as Android would (the last started in front, a finished one
 * closed), the looper's clock and the window's drawing going on while a test waits.
 */
@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
public abstract class AppTest {

	protected final Application app = RuntimeEnvironment.getApplication();
	protected StubApiServer server;
	/**
	 * The stack's head is the activity in front; only this stack decides what top returns.
	 */
	private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

	@Before
	public void startServer() throws Exception {
		server = StubApiServer.start();
		// commit writes at once, so the settings loaded next read this server's URL.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString(HSNPrefsUrl.PREF_API_URL, server.getBaseUrl()).commit();
		// The application fetched its settings when it was created, before the URL was set.
		resetSettings();
		HSNSettings.init();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** No settings loaded, as at the start: the sandbox keeps statics from test to test. */
	protected static void resetSettings() throws Exception {
		// Sets three private statics of HSNSettings by reflection. A latch of count 0 lets any
		// wait on it return at once. A renamed field makes getDeclaredField throw.
		for (Object[] value : new Object[][] {{"_isSettingsLoaded", false}, {"_loading", new CountDownLatch(0)}, {"_appSettings", new AppSettings()}}) {
			Field field = HSNSettings.class.getDeclaredField((String) value[0]);
			field.setAccessible(true);
			field.set(null, value[1]);
		}
	}

	/** Starts the activity that the intent names, or that the manifest gives it to. */
	@SuppressWarnings("unchecked")
	protected Activity start(Intent intent) throws Exception {
		if (intent.getComponent() == null) {
			// If nothing in the manifest handles the intent, info is null and this line throws.
			ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
			intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		}
		if (!stack.isEmpty()) {
			// The covered activity stays on the stack, paused and stopped, so it can be restarted
			// when the one above it finishes.
			stack.peek().pause().stop();
		}
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		stack.push(Robolectric.buildActivity(type, intent).setup());
		return top();
	}

	protected Activity top() {
		return stack.peek().get();
	}

	/** Runs the app until the activity in front is of the type and shows the text. */
	protected Activity waitFor(Class<? extends Activity> type, String text) throws Exception {
		waitFor(() -> type.isInstance(top()) && find(top().getWindow().getDecorView(), text) != null);
		return top();
	}

	/** Runs the app (the main looper, where Volley and AsyncTask answer) until the condition holds. */
	protected void waitFor(Callable<Boolean> condition) throws Exception {
		// 250 rounds give the app 12.5 seconds of looper time. The 20 ms real sleep each round
		// lets the server's threads answer.
		for (int i = 0; i < 250; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (!stack.isEmpty()) {
				// At most one started intent is taken per round, so a chain of launches spreads
				// over several rounds.
				Intent next = shadowOf(app).getNextStartedActivity();
				if (next != null) {
					start(next);
				}
				// One activity always stays. Each finished activity is destroyed, and the one
				// under it is restarted and resumed as Android would do.
				while (stack.size() > 1 && top().isFinishing()) {
					stack.pop().pause().stop().destroy();
					stack.peek().restart().resume();
				}
				View root = top().getWindow().getDecorView();
				// Drawing runs the views' draw code. The bitmap is at least 1×1 because
				// createBitmap rejects a zero size, as in a window not laid out yet.
				root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888)));
			}
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out" + (stack.isEmpty() ? "" : " in " + top().getClass().getSimpleName()));
	}

	protected static View find(View root, String text) {
		// The text must match exactly. Hidden views count too, and the first match depth-first
		// wins.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = find(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The first view of the type in the view's tree. */
	protected static <T> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T found = find(((ViewGroup) root).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
