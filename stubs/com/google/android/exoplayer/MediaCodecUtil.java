// Stand-in for ExoPlayer r1 (com.google.android.exoplayer): holds the decoder query error type.
package com.google.android.exoplayer;

import java.io.IOException;

public final class MediaCodecUtil {

    private MediaCodecUtil() {
    }

    public static class DecoderQueryException extends IOException {
    }
}
