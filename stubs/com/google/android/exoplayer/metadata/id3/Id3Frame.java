// Stand-in for ExoPlayer r1 (com.google.android.exoplayer.metadata.id3): an ID3 frame; the
// stand-in player decodes nothing, so none is made.
package com.google.android.exoplayer.metadata.id3;

public abstract class Id3Frame {

    public String id;
}
