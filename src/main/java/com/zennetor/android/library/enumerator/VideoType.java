/*
 * Lists the video stream types, each with an integer code and a display string that toString
 * returns. When the class loads, two lookup tables are filled from values(), one keyed by string
 * and one by integer code; fromString reads the string table.
 */
package com.zennetor.android.library.enumerator;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

/**
 * Here we define the different types of the videos that the app may deal with
 */

public enum VideoType {
    UNKNOWN(0, "UNKNOWN"),
    HSNLiveHLS(2, "HSNLiveHLS"),
    HSN2LiveHLS(4, "HSN2LiveHLS");   //HSN2 Live Stream

    private final String string;
    private final int value;

    private static final Map<String, VideoType> stringToEnum = new HashMap<>();
    private static final SparseArray<VideoType> intToTypeSparseArray = new SparseArray<>();

    static {
        for (VideoType op : values())
            stringToEnum.put(op.toString(), op);
        for (VideoType type : VideoType.values()) {
            intToTypeSparseArray.put(type.value, type);
        }
    }

    VideoType(int value, String string) {
        this.value = value;
        this.string = string;
    }

    /**
     * Keys come from toString, so matching is exact and case-sensitive: "HSNLiveHLS" matches,
     * while "hsnlivehls" or a null symbol gives UNKNOWN.
     */
    public static VideoType fromString(String symbol) {
        VideoType videoType = stringToEnum.get(symbol);
        if (videoType == null) videoType = UNKNOWN;
        return videoType;
    }

    public int getValue() {
        return value;
    }

    @Override
    public final String toString() {
        return string;
    }

}
