/*
 * Logs an HSNExoPlayer's events to the debug and error logs, stamped with the seconds since
 * startSession set the clock. It is registered as listener, info listener and internal-error
 * listener, so state changes, stream loads and both kinds of failure arrive here. endSession logs
 * the elapsed time but resets nothing. Video size changes are logged without a time stamp.
 */
package com.zennetor.android.library.exoplayer;

import android.os.SystemClock;

import com.google.android.exoplayer.ExoPlayer;
import com.zennetor.android.library.helpers.log.HSNLog;

/**
 * Writes the player's events to the debug log, each with the seconds since the session started.
 */
public class EventLogger implements HSNExoPlayer.Listener, HSNExoPlayer.InfoListener,
		HSNExoPlayer.InternalErrorListener {
	private static final String TAG = "EventLogger";

	/**
	 * Elapsed-realtime millis taken at startSession; it stays 0 before that, so times logged
	 * earlier count from boot.
	 */
	private long _sessionStartTimeMs;

	public void startSession() {
		_sessionStartTimeMs = SystemClock.elapsedRealtime();
		HSNLog.logDebugMessage2(TAG, "start [0]");
	}

	public void endSession() {
		HSNLog.logDebugMessage2(TAG, "end [" + getSessionTimeString() + "]");
	}

	@Override
	public void onStateChanged(boolean playWhenReady, int playbackState) {
		HSNLog.logDebugMessage2(TAG, "state [" + getSessionTimeString() + ", " + playWhenReady + ", "
				+ getStateString(playbackState) + "]");
	}

	@Override
	public void onError(Exception e) {
		HSNLog.logErrorMessage2(TAG, "playerFailed [" + getSessionTimeString() + "]", e);
	}

	@Override
	public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
		HSNLog.logDebugMessage2(TAG, "videoSizeChanged [" + width + ", " + height + ", " + unappliedRotationDegrees
				+ ", " + pixelWidthHeightRatio + "]");
	}

	@Override
	public void onStreamLoaded(String url, int videoWidth, int videoHeight) {
		HSNLog.logDebugMessage2(TAG, "streamLoaded [" + getSessionTimeString() + ", " + url + ", " + videoWidth
				+ "x" + videoHeight + "]");
	}

	@Override
	public void onRendererInitializationError(Exception e) {
		HSNLog.logErrorMessage2(TAG, "internalError [" + getSessionTimeString() + ", rendererInitError]", e);
	}

	private String getSessionTimeString() {
		// Converts elapsed millis to seconds with two decimals, e.g. 1234 ms gives "1.23";
		// String.format uses the default locale, so the separator can be a comma.
		return String.format("%.2f", (SystemClock.elapsedRealtime() - _sessionStartTimeMs) / 1000f);
	}

	private static String getStateString(int state) {
		// One-letter codes keep the state lines short, e.g. STATE_READY logs as R; a value outside
		// the five known states logs as ?.
		switch (state) {
			case ExoPlayer.STATE_BUFFERING:
				return "B";
			case ExoPlayer.STATE_ENDED:
				return "E";
			case ExoPlayer.STATE_IDLE:
				return "I";
			case ExoPlayer.STATE_PREPARING:
				return "P";
			case ExoPlayer.STATE_READY:
				return "R";
			default:
				return "?";
		}
	}
}
