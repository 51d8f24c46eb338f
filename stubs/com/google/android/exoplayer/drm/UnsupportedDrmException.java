// Stand-in for ExoPlayer r1 (com.google.android.exoplayer.drm): DRM is not supported.
package com.google.android.exoplayer.drm;

public final class UnsupportedDrmException extends Exception {

    public static final int REASON_UNSUPPORTED_SCHEME = 1;

    public int reason;
}
