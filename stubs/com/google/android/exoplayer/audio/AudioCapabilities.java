// Stand-in for ExoPlayer r1 (com.google.android.exoplayer.audio): the device's audio output
// capabilities.
package com.google.android.exoplayer.audio;

public final class AudioCapabilities {
}
