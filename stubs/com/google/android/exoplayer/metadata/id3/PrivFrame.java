// Stand-in for ExoPlayer r1 (com.google.android.exoplayer.metadata.id3): a PRIV (private) frame.
package com.google.android.exoplayer.metadata.id3;

public final class PrivFrame extends Id3Frame {

    public String owner;
}
