// Stand-in for ExoPlayer r1 (com.google.android.exoplayer.audio): watches no HDMI audio broadcast;
// the capabilities never change.
package com.google.android.exoplayer.audio;

import android.content.Context;

public final class AudioCapabilitiesReceiver {

    public interface Listener {
        void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities);
    }

    private final AudioCapabilities mCapabilities = new AudioCapabilities();

    public AudioCapabilitiesReceiver(Context context, Listener listener) {
    }

    /**
     * Gives fixed capabilities, and the listener is never called, unlike ExoPlayer.
     */
    public AudioCapabilities register() {
        return mCapabilities;
    }

    public void unregister() {
    }
}
