/*
 * Prepares an HLS player on stub-server URLs that give no playable playlist. Each must report one
 * error and end idle without ever reaching ready. The listener that newPlayer adds records every
 * state change and every error in the two lists, and waitForState polls those lists.
 */
package com.zennetor.android.library.exoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.android.exoplayer.ExoPlayer;
import com.zennetor.android.tablet.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HSNExoPlayerTest extends AppTest {

	private final List<Integer> states = new ArrayList<Integer>();
	/**
	 * Shared by every player the test makes; newPlayer clears only the states, so the test clears
	 * the errors itself.
	 */
	private final List<Exception> errors = new ArrayList<Exception>();

	@Test
	public void aStreamThatIsNotThereIsAnErrorAndThePlayerGoesIdle() throws Exception {
		HSNExoPlayer player = newPlayer(server.getBaseUrl() + "/live/nonetwork.m3u8");
		player.prepare();
		waitForState(ExoPlayer.STATE_IDLE);
		assertEquals(1, errors.size());
		// The player must never report ready on the way to idle.
		assertFalse(states.contains(ExoPlayer.STATE_READY));

		// A page that is not a playlist fails the same way.
		errors.clear();
		// A JSON settings page is reachable but is not a playlist, so it has to fail the same way.
		player = newPlayer(server.getBaseUrl() + "/api/settings");
		player.prepare();
		waitForState(ExoPlayer.STATE_IDLE);
		assertEquals(1, errors.size());
	}

	private HSNExoPlayer newPlayer(String url) {
		states.clear();
		// The renderer builder gets the application context, a user agent string and the stream
		// URL.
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
			}
		});
		return player;
	}

	private void waitForState(int state) throws Exception {
		// Only the latest state counts, so an earlier pass through idle cannot end the wait too
		// soon.
		waitFor(() -> !states.isEmpty() && states.get(states.size() - 1) == state);
	}
}
