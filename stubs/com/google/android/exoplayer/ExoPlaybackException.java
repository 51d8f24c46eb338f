// Stand-in for ExoPlayer r1 (com.google.android.exoplayer): an error of playback.
package com.google.android.exoplayer;

public final class ExoPlaybackException extends Exception {
}
