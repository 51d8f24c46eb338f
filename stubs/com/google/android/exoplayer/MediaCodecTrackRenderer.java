// Stand-in for ExoPlayer r1 (com.google.android.exoplayer): holds the decoder set-up error type.
package com.google.android.exoplayer;

public abstract class MediaCodecTrackRenderer {

    public static class DecoderInitializationException extends Exception {

        public String mimeType;
        public boolean secureDecoderRequired;
        public String decoderName;
    }
}
