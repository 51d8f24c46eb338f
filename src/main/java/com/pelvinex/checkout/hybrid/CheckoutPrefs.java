/*
 * Wraps one private SharedPreferences file that holds a single string value under one fixed key.
 * The constructor opens the file, putValue writes and commits, and getValue reads with an
 * empty-string default. The file name and the key name are rebuilt by decodeString from the
 * keyBytes table on every call, so every instance reads and writes the same entry.
 */
package com.pelvinex.checkout.hybrid;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores and retrieves a value in the plugin's private shared preferences.
 */
final class CheckoutPrefs {

    private SharedPreferences prefs;

    private static int seqCounter = 1;
    private static final byte[] keyBytes = {105, -70, -117, 122, 9, -115, 71, 43, -81, 80, 40, -100, 66, 122, 29, 20, 117, -33, 13, 108, 86, 121, 30, 113};

    /**
     * The preferences file name comes from decodeString and is not stored as a literal;
     * MODE_PRIVATE limits the file to this app.
     */
    CheckoutPrefs(Context context){ prefs = context.getSharedPreferences(decodeString((byte) keyBytes[19], (short) keyBytes[23], (byte) keyBytes[23]).intern(), Context.MODE_PRIVATE); }

    /**
     * Stores the given value and commits it.
     */
    final boolean putValue(String profileId){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(decodeString((byte) keyBytes[23], (short) keyBytes[19], (byte) keyBytes[19]).intern(), profileId);
        // commit() writes synchronously and returns false if the write fails; that result goes
        // straight back to the caller.
        return editor.commit();
    }

    /**
     * Returns the stored value, or an empty string if none was stored.
     */
    final String getValue(){
        return prefs.getString(decodeString((byte) keyBytes[23], (short) keyBytes[19], (byte) keyBytes[19]).intern(), "");
    }

    /**
     * Builds a string byte by byte: the length is 15 minus totalLen shifted left by 3 (totalLen 1
     * gives 7 bytes), and the first byte comes from keyBytesOffset. Each later byte is the
     * previous one minus a keyBytes entry plus 7, reading keyBytes from a start index set by mask.
     * Each byte becomes a char with a zero high byte, so every char falls in 0..255.
     */
    private static String decodeString(int keyBytesOffset, short totalLen, byte mask) {
        byte[] decoded = new byte[(15 - (totalLen << 3))];
        int value = keyBytesOffset * 19 + 99;
        int index = 9 - (mask * 6);
        int pos = 0;
        while (true) {
            index++;
            decoded[pos] = (byte) value;
            pos++;
            if (pos == decoded.length) {
                return new String(decoded, 0);
            }
            value = (value - keyBytes[index]) + 7;
            if ((seqCounter + 111) % 2 != 0) {
            }
        }
    }
}
