/*
 * Wraps an ExoPlayer with four renderers and holds back its prepare until a RendererBuilder has
 * fetched the stream. prepare() starts the builder, which calls back onRenderers to prepare the
 * inner player, or onRenderersError to report a failure. During the build, and after it until the
 * inner player leaves STATE_IDLE, listeners see STATE_PREPARING. Inner state changes feed
 * maybeReportPlayerState, which forwards only changed pairs of playWhenReady and state, and
 * maybeReportVideoSize, which tells the size once per prepare. Track choices, the surface and the
 * background flag are kept here for those checks.
 */
package com.zennetor.android.library.exoplayer;

import android.view.Surface;
import android.widget.MediaController;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.metadata.id3.Id3Frame;
import com.google.android.exoplayer.text.Cue;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The player of the live stream: an ExoPlayer that is prepared once its RendererBuilder has loaded
 * the stream. Until then the player reports STATE_PREPARING. The track choice per renderer, the
 * video surface and the background mode are kept here.
 */
public class HSNExoPlayer implements ExoPlayer.Listener {

	/**
	 * Loads the stream for a player, then hands the result back through onRenderers, or the
	 * failure through onRenderersError.
	 */
	public interface RendererBuilder {
		void buildRenderers(HSNExoPlayer player);

		void cancel();
	}

	public interface Listener {
		void onStateChanged(boolean playWhenReady, int playbackState);

		void onError(Exception e);

		void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
	}

	public interface InternalErrorListener {
		void onRendererInitializationError(Exception e);
	}

	public interface InfoListener {
		void onStreamLoaded(String url, int videoWidth, int videoHeight);
	}

	public interface CaptionListener {
		void onCues(List<Cue> cues);
	}

	public interface Id3MetadataListener {
		void onId3Metadata(List<Id3Frame> id3Frames);
	}

	// Renderers: video 0, audio 1, text 2, metadata 3.
	private static final int RENDERER_COUNT = 4;
	private static final int TYPE_VIDEO = 0;
	private static final int TYPE_TEXT = 2;

	/**
	 * Progress of the RendererBuilder: IDLE before prepare and after a failure or release,
	 * BUILDING between prepare and a callback, BUILT after onRenderers.
	 */
	private static final int RENDERER_BUILDING_STATE_IDLE = 1;
	private static final int RENDERER_BUILDING_STATE_BUILDING = 2;
	private static final int RENDERER_BUILDING_STATE_BUILT = 3;

	private final RendererBuilder _rendererBuilder;
	private final ExoPlayer _player;
	private final PlayerControl _playerControl;
	private final CopyOnWriteArrayList<Listener> _listeners = new CopyOnWriteArrayList<Listener>();
	/**
	 * Chosen track index per renderer type; every slot starts at 0, and TRACK_DISABLED marks a
	 * renderer as off.
	 */
	private final int[] _selectedTracks = new int[RENDERER_COUNT];

	private int _rendererBuildingState = RENDERER_BUILDING_STATE_IDLE;
	/**
	 * The last pair sent to listeners; starting at false and STATE_IDLE, the first report goes out
	 * only once either value differs from these.
	 */
	private boolean _lastReportedPlayWhenReady;
	private int _lastReportedPlaybackState = ExoPlayer.STATE_IDLE;
	private boolean _backgrounded;
	/**
	 * The video track chosen before backgrounding, put back when the player leaves the background.
	 */
	private int _videoTrackToRestore;
	private Surface _surface;
	private int _videoWidth;
	private int _videoHeight;
	/**
	 * Set once the size has been sent; prepare clears it, so each prepare reports the size again.
	 */
	private boolean _videoSizeReported;

	private CaptionListener _captionListener;
	private Id3MetadataListener _id3MetadataListener;
	private InternalErrorListener _internalErrorListener;
	private InfoListener _infoListener;

	public HSNExoPlayer(RendererBuilder rendererBuilder) {
		_rendererBuilder = rendererBuilder;
		// The factory fixes the renderer count at four to match the indexes above; registering
		// this object routes every inner state change through onPlayerStateChanged.
		_player = ExoPlayer.Factory.newInstance(RENDERER_COUNT);
		_player.addListener(this);
		_playerControl = new PlayerControl();
	}

	public MediaController.MediaPlayerControl getPlayerControl() {
		return _playerControl;
	}

	public void addListener(Listener listener) {
		_listeners.add(listener);
	}

	public void setInternalErrorListener(InternalErrorListener listener) {
		_internalErrorListener = listener;
	}

	public void setInfoListener(InfoListener listener) {
		_infoListener = listener;
	}

	public void setCaptionListener(CaptionListener listener) {
		_captionListener = listener;
	}

	public void setMetadataListener(Id3MetadataListener listener) {
		_id3MetadataListener = listener;
	}

	public void setSurface(Surface surface) {
		_surface = surface;
		// A surface that arrives after the player is ready can be the last missing condition, so
		// the size report is tried again here.
		maybeReportVideoSize();
	}

	public void blockingClearSurface() {
		_surface = null;
	}

	/**
	 * TRACK_DISABLED turns a renderer off. Turning the text renderer off clears the captions shown.
	 */
	public void setSelectedTrack(int type, int index) {
		_selectedTracks[type] = index;
		// Only turning the text renderer off sends an empty cue list, so a caption on screen does
		// not stay after captions are switched off.
		if (type == TYPE_TEXT && index < 0 && _captionListener != null) {
			_captionListener.onCues(Collections.<Cue>emptyList());
		}
	}

	public boolean getBackgrounded() {
		return _backgrounded;
	}

	/**
	 * In the background only the sound plays: the video renderer is off and the surface released,
	 * and both come back when the player leaves the background.
	 */
	public void setBackgrounded(boolean backgrounded) {
		// Repeated calls with the same value return here; without this check a second true would
		// overwrite the saved video track with TRACK_DISABLED.
		if (_backgrounded == backgrounded) {
			return;
		}
		_backgrounded = backgrounded;
		if (backgrounded) {
			// Saved before the next call overwrites the slot.
			_videoTrackToRestore = _selectedTracks[TYPE_VIDEO];
			setSelectedTrack(TYPE_VIDEO, ExoPlayer.TRACK_DISABLED);
			blockingClearSurface();
		} else {
			setSelectedTrack(TYPE_VIDEO, _videoTrackToRestore);
		}
	}

	public void prepare() {
		// A repeat prepare after a finished build seeks back to position 0 before the new build
		// starts.
		if (_rendererBuildingState == RENDERER_BUILDING_STATE_BUILT) {
			_player.seekTo(0);
		}
		// An earlier build still running is cancelled, so only the new build's request remains.
		_rendererBuilder.cancel();
		_videoSizeReported = false;
		// BUILDING is set before the report, so listeners see STATE_PREPARING, and before
		// buildRenderers, so any callback finds the build marked as running.
		_rendererBuildingState = RENDERER_BUILDING_STATE_BUILDING;
		maybeReportPlayerState();
		_rendererBuilder.buildRenderers(this);
	}

	/**
	 * Called by the RendererBuilder once the stream is loaded; a width or height of 0 means the
	 * stream did not tell its video size.
	 */
	void onRenderers(String url, int videoWidth, int videoHeight) {
		// The size is stored before prepare, because maybeReportVideoSize reads it once the inner
		// player reaches STATE_READY.
		_videoWidth = videoWidth;
		_videoHeight = videoHeight;
		if (_infoListener != null) {
			_infoListener.onStreamLoaded(url, videoWidth, videoHeight);
		}
		// BUILT is set before _player.prepare(), so while the inner player is still IDLE,
		// getPlaybackState keeps reporting STATE_PREPARING.
		_rendererBuildingState = RENDERER_BUILDING_STATE_BUILT;
		_player.prepare();
	}

	void onRenderersError(Exception e) {
		if (_internalErrorListener != null) {
			_internalErrorListener.onRendererInitializationError(e);
		}
		for (Listener listener : _listeners) {
			listener.onError(e);
		}
		// Going back to IDLE makes getPlaybackState read the inner player again, so listeners are
		// told the state has left STATE_PREPARING.
		_rendererBuildingState = RENDERER_BUILDING_STATE_IDLE;
		maybeReportPlayerState();
	}

	public void setPlayWhenReady(boolean playWhenReady) {
		_player.setPlayWhenReady(playWhenReady);
	}

	public boolean getPlayWhenReady() {
		return _player.getPlayWhenReady();
	}

	public void seekTo(long positionMs) {
		_player.seekTo(positionMs);
	}

	private int getPlaybackState() {
		// Example: during a build the inner player is IDLE, yet STATE_PREPARING is reported; after
		// a failed build the inner player's own state is returned.
		if (_rendererBuildingState == RENDERER_BUILDING_STATE_BUILDING) {
			return ExoPlayer.STATE_PREPARING;
		}
		int playerState = _player.getPlaybackState();
		if (_rendererBuildingState == RENDERER_BUILDING_STATE_BUILT && playerState == ExoPlayer.STATE_IDLE) {
			// The stream is loaded and the player has not begun preparing it yet.
			return ExoPlayer.STATE_PREPARING;
		}
		return playerState;
	}

	public void release() {
		// The builder is cancelled first, so its request is dropped rather than calling back into
		// a released player.
		_rendererBuilder.cancel();
		_rendererBuildingState = RENDERER_BUILDING_STATE_IDLE;
		_surface = null;
		_player.release();
	}

	@Override
	public void onPlayerStateChanged(boolean playWhenReady, int state) {
		// The arguments are not read; both reports query the state again, so the STATE_PREPARING
		// override applies to these changes as well.
		maybeReportPlayerState();
		maybeReportVideoSize();
	}

	private void maybeReportPlayerState() {
		boolean playWhenReady = _player.getPlayWhenReady();
		int playbackState = getPlaybackState();
		// Only a change in either value is sent, so repeated callbacks with the same pair notify
		// no one.
		if (_lastReportedPlayWhenReady != playWhenReady || _lastReportedPlaybackState != playbackState) {
			for (Listener listener : _listeners) {
				listener.onStateChanged(playWhenReady, playbackState);
			}
			_lastReportedPlayWhenReady = playWhenReady;
			_lastReportedPlaybackState = playbackState;
		}
	}

	/**
	 * The video size is told once per prepare, when the player is ready with a surface to show on.
	 */
	private void maybeReportVideoSize() {
		// Only _videoHeight is checked: onRenderers leaves it 0 when the playlist gave no size,
		// and then no size is ever reported. The rotation and ratio sent are always 0 and 1.
		if (!_videoSizeReported && _surface != null && _videoHeight > 0
				&& _selectedTracks[TYPE_VIDEO] != ExoPlayer.TRACK_DISABLED
				&& _player.getPlaybackState() == ExoPlayer.STATE_READY) {
			_videoSizeReported = true;
			for (Listener listener : _listeners) {
				listener.onVideoSizeChanged(_videoWidth, _videoHeight, 0, 1f);
			}
		}
	}

	/**
	 * The media controls' view of the player; it plays when asked to and ready.
	 */
	private class PlayerControl implements MediaController.MediaPlayerControl {
		@Override
		public void start() {
			_player.setPlayWhenReady(true);
		}

		@Override
		public void pause() {
			_player.setPlayWhenReady(false);
		}

		@Override
		public int getDuration() {
			long duration = _player.getDuration();
			// UNKNOWN_TIME becomes 0 for the controls; any other duration is cast from long to
			// int.
			return duration == ExoPlayer.UNKNOWN_TIME ? 0 : (int) duration;
		}

		@Override
		public int getCurrentPosition() {
			return (int) _player.getCurrentPosition();
		}

		@Override
		public void seekTo(int timeMillis) {
			_player.seekTo(timeMillis);
		}

		@Override
		public boolean isPlaying() {
			// Playing means asked to play and ready; buffering with playWhenReady true counts as
			// not playing.
			return _player.getPlayWhenReady() && _player.getPlaybackState() == ExoPlayer.STATE_READY;
		}

		/**
		 * The controls get no buffer progress and no skipping: buffering always reads 0 and both
		 * seek directions are refused, while pausing is allowed.
		 */
		@Override
		public int getBufferPercentage() {
			return 0;
		}

		@Override
		public boolean canPause() {
			return true;
		}

		@Override
		public boolean canSeekBackward() {
			return false;
		}

		@Override
		public boolean canSeekForward() {
			return false;
		}

		@Override
		public int getAudioSessionId() {
			return 0;
		}
	}
}
