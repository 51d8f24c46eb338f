/*
 * Drives the app inside a single Robolectric test. It points the app's API URL at a StubApiServer,
 * launches the first intent, replays the input steps and ends with a screenshot. _stack mirrors
 * the activity back stack: launch pushes onto it, and settle pumps the main looper and real time,
 * launches activities the app starts and retires those that finish, then prints. find, tap and
 * print all work on the top activity plus the windows that belong to it.
 */
package com.zennetor.android.tablet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.zennetor.android.library.helpers.prefs.HSNPrefsUrl;
import com.zennetor.android.library.helpers.settings.HSNSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import server.StubApiServer;

/**
 * The start: runs the app as Android would, with Robolectric as its host and the stub API server
 * as its web API. It starts the launcher activity, or what -Dstart names (an activity's class
 * name, "action:ACTION", or a link such as hsnapp://product/123, with -Dextras=key=value;...),
 * then takes the input steps of -Dsteps, separated by ';': "tap:TEXT", "tap:@id/NAME",
 * "type:@id/NAME=TEXT", "back", "wait:SECONDS". After each step it prints the started activity and
 * the visible texts of its window, then those of each other window the app has open (dialogs,
 * popups), where taps and typing look first, the newest first; at the end it writes a screenshot
 * PNG to -Dshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
public class AppStart {

	/**
	 * The newest activity is on top (push and peek both work at the head). Only the top one is
	 * resumed; the others are stopped.
	 */
	private final Deque<ActivityController<? extends Activity>> _stack = new ArrayDeque<>();

	@Test
	public void start() throws Exception {
		// Started before anything else so its base URL exists; the finally block stops it even
		// when a step throws.
		StubApiServer server = StubApiServer.start();
		try {
			Application app = RuntimeEnvironment.getApplication();
			// commit writes synchronously, so the URL is stored before HSNSettings.init reads it.
			PreferenceManager.getDefaultSharedPreferences(app).edit()
					.putString(HSNPrefsUrl.PREF_API_URL, server.getBaseUrl()).commit();
			// The application fetched its settings when it was created, before the URL was set.
			HSNSettings.init();
			launch(firstIntent(app));
			settle();
			String steps = System.getProperty("steps", "");
			for (String step : steps.split(";")) {
				// An empty -Dsteps splits into one empty string, which this skips, as it does
				// blanks between semicolons.
				if (step.trim().length() > 0) {
					step(step.trim());
					settle();
				}
			}
			screenshot(System.getProperty("shot", "target/start.png"));
		} finally {
			server.stop();
		}
	}

	private Intent firstIntent(Application app) {
		String start = System.getProperty("start", "");
		Intent intent;
		if (start.isEmpty()) {
			intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		} else if (start.startsWith("action:")) {
			intent = new Intent(start.substring("action:".length()));
		} else if (start.contains("://")) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(start));
		} else {
			// Anything else is taken as a class name in the app's own package.
			intent = new Intent().setClassName(app, start);
		}
		for (String extra : System.getProperty("extras", "").split(";")) {
			int eq = extra.indexOf('=');
			// For example, "id=12;q=a=b" gives id "12" and q "a=b", because the key ends at the
			// first '='. Entries with no key are skipped, and every value is a string extra.
			if (eq > 0) {
				intent.putExtra(extra.substring(0, eq), extra.substring(eq + 1));
			}
		}
		return intent;
	}

	private void launch(Intent intent) throws ClassNotFoundException {
		Application app = RuntimeEnvironment.getApplication();
		// Only implicit intents go through the package manager; an explicit intent already names
		// its class.
		if (intent.getComponent() == null) {
			ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
			if (info == null) {
				System.out.println("== No activity handles " + intent);
				return;
			}
			ActivityInfo activityInfo = info.activityInfo;
			intent.setClassName(activityInfo.packageName, activityInfo.name);
		}
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		if (!_stack.isEmpty()) {
			// The covered activity is paused and stopped, not destroyed, so settle can restart it
			// after back.
			_stack.peek().pause().stop();
		}
		System.out.println("-> started " + type.getName());
		// setup drives the new activity through create, start and resume before it goes on the
		// stack.
		_stack.push(Robolectric.buildActivity(type, intent).setup());
	}

	/** Lets the main looper and the background work (Volley, AsyncTask) run, and follows started activities. */
	private void settle() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Runs up to 40 rounds of about 100 ms each (50 ms of looper time, then a 50 ms sleep). A
		// newly started activity sets i back to 0, so after the loop's i++ it gets 39 more rounds.
		for (int i = 0; i < 40; i++) {
			// The looper's clock moves with real time and the window is drawn, as a screen draws its
			// frames, so animations (the drawer) and delayed posts run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (!_stack.isEmpty()) {
				draw();
			}
			// Each call takes one started intent off the queue, so several starts are launched one
			// per round.
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				launch(next);
				i = 0;
				continue;
			}
			// Iterates over a copy because finished controllers are removed from _stack inside the
			// loop.
			for (ActivityController<? extends Activity> controller : new ArrayList<>(_stack)) {
				if (controller.get().isFinishing()) {
					// Must be read before the removal, which changes what peek returns.
					boolean top = controller == _stack.peek();
					_stack.remove(controller);
					if (top) {
						// Only the top activity was resumed; the others were already stopped when
						// they were covered.
						controller.pause().stop();
					}
					// As Android does, a destroyed activity's dialogs close with it.
					WindowManagerGlobal.getInstance().closeAll(controller.destroy().get().getActivityToken(), null, null);
					if (top && !_stack.isEmpty()) {
						// The activity now on top comes back through restart and resume, as it
						// would on a device after back.
						_stack.peek().restart().resume();
					}
				}
			}
			// The real sleep gives background threads, which idling the looper does not run, time
			// to deliver.
			Thread.sleep(50);
		}
		print();
	}

	private void step(String step) throws Exception {
		System.out.println("-- " + step);
		if (_stack.isEmpty()) {
			return;
		}
		Activity activity = _stack.peek().get();
		// Back goes to the activity, not to a dialog window, even when one is open.
		if (step.equals("back")) {
			activity.onBackPressed();
		} else if (step.startsWith("wait:")) {
			// For example, "wait:1.5" sleeps 1500 ms; the usual settle follows the step.
			Thread.sleep((long) (Double.parseDouble(step.substring(5)) * 1000));
		} else if (step.startsWith("tap:")) {
			View view = find(step.substring(4));
			if (view == null) {
				System.out.println("   not found");
			} else {
				tap(view);
			}
		} else if (step.startsWith("type:")) {
			// Splits at the first '=', so the text may contain more '='. setText puts the text in
			// directly, without key events.
			int eq = step.indexOf('=');
			View view = find(step.substring(5, eq));
			if (view instanceof TextView) {
				((TextView) view).setText(step.substring(eq + 1));
			} else {
				System.out.println("   no text field");
			}
		}
	}

	/** Taps a view, or the nearest of its parents that takes taps (a list row, a button); else touches it. */
	private static void tap(View view) {
		// Walks from the view up through its View parents; the top of the chain has a non-View
		// parent, which ends the loop.
		for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			// A list row is clicked through its list with its own position and id, so item
			// listeners fire. This check comes before the view's own click listeners.
			if (v.getParent() instanceof android.widget.AdapterView) {
				android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				return;
			}
			if (v.hasOnClickListeners()) {
				v.performClick();
				return;
			}
		}
		// Nothing there takes clicks: a finger's touch, down and up at the view's middle (a video).
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			// Coordinates are in the view's own space, and both events carry the same time, so
			// this is an instant tap.
			view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0));
		}
	}

	/** Looks in the other windows, the newest first, then in the activity's. */
	private View find(String what) {
		List<View> roots = otherWindows();
		// The activity's own window comes last, so a dialog's view wins over a matching one
		// beneath it.
		roots.add(_stack.peek().get().getWindow().getDecorView());
		for (View root : roots) {
			View found = find(root, what);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * The windows that the started activity has open beside its own (dialogs, popups, and those
	 * opened from them), the newest first; as on a device, those of the activities below are hidden.
	 */
	private List<View> otherWindows() {
		List<View> windows = new ArrayList<>();
		Activity activity = _stack.peek().get();
		View decor = activity.getWindow().getDecorView();
		// A window belongs here when its token is the activity's or that of a window already
		// found. Each match adds its own token, so windows opened from a dialog are found when
		// they are listed after it.
		Set<IBinder> owners = new HashSet<>(Arrays.asList(activity.getActivityToken(), decor.getWindowToken()));
		WindowManagerGlobal global = WindowManagerGlobal.getInstance();
		for (String name : global.getViewRootNames()) {
			View root = global.getRootView(name);
			if (root != decor && owners.contains(((WindowManager.LayoutParams) root.getLayoutParams()).token)) {
				// Inserting at index 0 reverses the order in which the names are listed.
				windows.add(0, root);
				owners.add(root.getWindowToken());
			}
		}
		return windows;
	}

	private static View find(View root, String what) {
		if (what.startsWith("@id/")) {
			// The app's package is tried first. An id search skips the visibility checks below, so
			// it can return a hidden view.
			int id = root.getResources().getIdentifier(what.substring(4), "id", "com.zennetor.android.tablet");
			// Else one of Android's own, as in a preference's dialog or a search field.
			id = id != 0 ? id : root.getResources().getIdentifier(what.substring(4), "id", "android");
			return id == 0 ? null : root.findViewById(id);
		}
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		// The whole trimmed text must match, ignoring case: "tap:Sign In" matches "  sign in " but
		// not "Sign In Now".
		if (root instanceof TextView && what.equalsIgnoreCase(((TextView) root).getText().toString().trim())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), what);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private void print() {
		if (_stack.isEmpty()) {
			System.out.println("== No activity");
			return;
		}
		Activity activity = _stack.peek().get();
		System.out.println("== " + activity.getClass().getName() + " \"" + activity.getTitle() + "\"");
		texts(activity.getWindow().getDecorView(), "   ");
		for (View window : otherWindows()) {
			System.out.println("== another window");
			texts(window, "   ");
		}
	}

	private static void texts(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			// Text fields print in brackets, so an empty field still shows as "[]", while an empty
			// label prints nothing.
			CharSequence text = view instanceof EditText ? "[" + ((TextView) view).getText() + "]" : ((TextView) view).getText();
			if (text.toString().trim().length() > 0) {
				// Newlines become spaces, so each view takes one output line.
				System.out.println(indent + text.toString().trim().replace('\n', ' '));
			}
		}
		if (view instanceof WebView && ((WebView) view).getUrl() != null) {
			// Robolectric's web view loads nothing: the page it was asked for stands in for it.
			System.out.println(indent + "<web page " + ((WebView) view).getUrl() + ">");
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				texts(group.getChildAt(i), indent);
			}
		}
	}

	private Bitmap draw() {
		View root = _stack.peek().get().getWindow().getDecorView();
		// At least 1 by 1 because createBitmap rejects a zero size, which the window has before
		// its first layout.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		return bitmap;
	}

	private void screenshot(String path) throws Exception {
		if (_stack.isEmpty()) {
			return;
		}
		try (FileOutputStream out = new FileOutputStream(path)) {
			// PNG is lossless, so the quality of 100 has no effect.
			draw().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== Screenshot: " + path);
	}
}
