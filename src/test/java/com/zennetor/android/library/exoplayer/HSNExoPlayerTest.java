package com.zennetor.android.library.exoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.google.android.exoplayer.ExoPlayer;
import com.google.gson.JsonParser;
import com.zennetor.android.library.HSNShopApp2;
import com.zennetor.android.library.R;
import com.zennetor.android.library.enumerator.DeviceType;
import com.zennetor.android.library.helpers.act.HSNAct;
import com.zennetor.android.library.helpers.base.HSNBase;
import com.zennetor.android.library.helpers.prefs.HSNPrefsUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import server.StubApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = HSNExoPlayerTest.TabletApp.class)
public class HSNExoPlayerTest {

	/** The layout asks the application for the kind of device. */
	public static class TabletApp extends HSNShopApp2 {
		@Override
		public HSNAct.AppNewActivityListener getAppNewActivityListener2() {
			return null;
		}

		@Override
		public DeviceType getDeviceType2() {
			return DeviceType.Tablet;
		}

		@Override
		public String getPGActivityClassName2() {
			return null;
		}

		@Override
		public String getSearchSuggestionProviderAuthority2() {
			return null;
		}

		@Override
		public String getFullScreenVideoActivityClassName2() {
			return null;
		}
	}

	private final Application app = RuntimeEnvironment.getApplication();
	private final List<Integer> states = new ArrayList<Integer>();
	private final List<Exception> errors = new ArrayList<Exception>();
	private final int[] videoSize = new int[2];
	private StubApiServer server;

	@Before
	public void startServer() throws Exception {
		server = StubApiServer.start();
		HSNBase.init(app);
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString(HSNPrefsUrl.PREF_API_URL, server.getBaseUrl()).commit();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void theLayoutsPlayerGoesFromPreparingToReadyOnTheLiveStream() throws Exception {
		String streamUrl = JsonParser.parseReader(new InputStreamReader(new URL(server.getBaseUrl() + "/api/live-stream/hsn").openStream(),
				StandardCharsets.UTF_8)).getAsJsonObject().get("Url").getAsString();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		HSNExoPlayerLayout layout = new HSNExoPlayerLayout(activity, null);
		activity.setContentView(layout);

		layout.resume(streamUrl);
		assertEquals("playWhenReady=true, playbackState=preparing", lastStateLog());
		for (int i = 0; i < 250 && !lastStateLog().endsWith("ready"); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("playWhenReady=true, playbackState=ready", lastStateLog());

		// The controls show the pause button while it plays, and the play button once paused.
		layout.showControlsBar(true);
		ImageButton playPause = findImageButton(layout);
		assertEquals(R.drawable.player_controls_pause, shadowOf(playPause.getDrawable()).getCreatedFromResId());
		playPause.performClick();
		assertEquals(R.drawable.player_controls_play, shadowOf(playPause.getDrawable()).getCreatedFromResId());
		// A tap hides the controls; the next shows them again, in step with the paused player.
		layout.showControlsBar(true);
		layout.showControlsBar(true);
		assertEquals(View.VISIBLE, playPause.getVisibility());
		assertEquals(R.drawable.player_controls_play, shadowOf(playPause.getDrawable()).getCreatedFromResId());
		layout.destory();
	}

	private static String lastStateLog() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("HSNExoPlayerLayout");
		return logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
	}

	private static ImageButton findImageButton(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			if (group.getChildAt(i) instanceof ImageButton) {
				return (ImageButton) group.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void aStreamThatIsNotThereIsAnErrorAndThePlayerGoesIdle() throws Exception {
		HSNExoPlayer player = newPlayer(server.getBaseUrl() + "/live/nonetwork.m3u8");
		player.prepare();
		waitFor(ExoPlayer.STATE_IDLE);
		assertEquals(1, errors.size());
		assertFalse(states.contains(ExoPlayer.STATE_READY));

		// A page that is not a playlist fails the same way.
		errors.clear();
		player = newPlayer(server.getBaseUrl() + "/api/settings");
		player.prepare();
		waitFor(ExoPlayer.STATE_IDLE);
		assertEquals(1, errors.size());
	}

	private HSNExoPlayer newPlayer(String url) {
		states.clear();
		HSNExoPlayer player = new HSNExoPlayer(new HlsRendererBuilder(app, "test-agent", url));
		player.addListener(new HSNExoPlayer.Listener() {
			@Override
			public void onStateChanged(boolean playWhenReady, int playbackState) {
				states.add(playbackState);
			}

			@Override
			public void onError(Exception e) {
				errors.add(e);
			}

			@Override
			public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
				videoSize[0] = width;
				videoSize[1] = height;
			}
		});
		return player;
	}

	private void waitFor(int state) throws InterruptedException {
		for (int i = 0; i < 250 && (states.isEmpty() || states.get(states.size() - 1) != state); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(state, (int) states.get(states.size() - 1));
	}
}
