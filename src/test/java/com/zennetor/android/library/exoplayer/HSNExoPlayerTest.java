package com.zennetor.android.library.exoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Surface;

import com.google.android.exoplayer.ExoPlayer;
import com.google.gson.JsonParser;
import com.zennetor.android.library.helpers.base.HSNBase;
import com.zennetor.android.library.helpers.prefs.HSNPrefsUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import server.StubApiServer;

@RunWith(RobolectricTestRunner.class)
public class HSNExoPlayerTest {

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
	public void playerGoesFromPreparingToReadyOnTheLiveStream() throws Exception {
		String streamUrl = JsonParser.parseReader(new InputStreamReader(new URL(server.getBaseUrl() + "/api/live-stream/hsn").openStream(),
				StandardCharsets.UTF_8)).getAsJsonObject().get("Url").getAsString();
		HSNExoPlayer player = newPlayer(streamUrl);
		player.setSurface(new Surface(new SurfaceTexture(0)));
		player.prepare();
		player.setPlayWhenReady(true);
		assertEquals(ExoPlayer.STATE_PREPARING, (int) states.get(0));
		assertFalse(player.getPlayerControl().isPlaying());

		waitFor(ExoPlayer.STATE_READY);
		assertTrue(errors.isEmpty());
		assertTrue(player.getPlayerControl().isPlaying());
		// The stream's master playlist gives the video size.
		assertEquals(1280, videoSize[0]);
		assertEquals(720, videoSize[1]);

		player.setPlayWhenReady(false);
		assertFalse(player.getPlayerControl().isPlaying());
		player.release();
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
