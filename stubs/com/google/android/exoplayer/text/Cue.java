// Stand-in for ExoPlayer r1 (com.google.android.exoplayer.text): one caption cue.
package com.google.android.exoplayer.text;

public class Cue {
}
