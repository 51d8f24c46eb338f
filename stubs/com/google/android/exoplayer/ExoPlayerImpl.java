// Stand-in for ExoPlayer r1 (com.google.android.exoplayer): the player behind ExoPlayer.Factory.
// Listeners hear each state on the main thread; the position stays where it was sought.
package com.google.android.exoplayer;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Nothing is decoded or played here: prepare() steps the state through buffering to ready on later
 * main-thread turns without loading any media.
 */
final class ExoPlayerImpl implements ExoPlayer {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<Listener> mListeners = new CopyOnWriteArrayList<>();
    private boolean mPlayWhenReady;
    private int mState = STATE_IDLE;
    private long mPositionMs;

    @Override
    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    @Override
    public void prepare() {
        setState(STATE_PREPARING);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                setState(STATE_BUFFERING);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setState(STATE_READY);
                    }
                });
            }
        });
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (mPlayWhenReady != playWhenReady) {
            mPlayWhenReady = playWhenReady;
            setState(mState);
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return mPlayWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return mState;
    }

    @Override
    public void seekTo(long positionMs) {
        mPositionMs = positionMs;
    }

    /**
     * Here the position stays where it was sought, whereas ExoPlayer advances it as playback goes
     * on.
     */
    @Override
    public long getCurrentPosition() {
        return mPositionMs;
    }

    @Override
    public long getDuration() {
        // Always unknown here, unlike ExoPlayer, which reports the media's duration once it is
        // known.
        return UNKNOWN_TIME;
    }

    @Override
    public void release() {
        mHandler.removeCallbacksAndMessages(null);
        mState = STATE_IDLE;
        mListeners.clear();
    }

    private void setState(int state) {
        mState = state;
        for (Listener listener : mListeners) {
            listener.onPlayerStateChanged(mPlayWhenReady, state);
        }
    }
}
