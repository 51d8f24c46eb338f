// Stand-in for ExoPlayer r1 (com.google.android.exoplayer.metadata.id3): a TXXX (text) frame.
package com.google.android.exoplayer.metadata.id3;

public final class TxxxFrame extends Id3Frame {

    public String description;
    public String value;
}
