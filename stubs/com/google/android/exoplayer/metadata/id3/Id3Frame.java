// Stand-in for ExoPlayer r1 (com.google.android.exoplayer.metadata.id3): an ID3 frame.
package com.google.android.exoplayer.metadata.id3;

public abstract class Id3Frame {

    public final String id;

    protected Id3Frame(String id) {
        this.id = id;
    }
}
