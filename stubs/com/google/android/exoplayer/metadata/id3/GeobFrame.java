// Stand-in for ExoPlayer r1 (com.google.android.exoplayer.metadata.id3): a GEOB (object) frame.
package com.google.android.exoplayer.metadata.id3;

public final class GeobFrame extends Id3Frame {

    public String mimeType;
    public String filename;
    public String description;
}
