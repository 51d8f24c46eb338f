/*
 * Lenient parsing with fallback defaults, simple text checks and number formatting.
 */
package com.zennetor.android.library.helpers;

import android.util.Patterns;

public class StringHelper {
    /**
     * Integer.parseInt also throws NumberFormatException for null, so null returns the default
     * too.
     */
    public static int tryParseInt(String val, int defaultValue) {
        int parseVal = defaultValue;
        try {
            parseVal = Integer.parseInt(val);
        } catch (NumberFormatException e) {}

        return  parseVal;
    }

    public static long tryParseLong(String val, long defaultValue) {
        long parseVal = defaultValue;
        try {
            parseVal = Long.parseLong(val);
        } catch (NumberFormatException e) {}

        return  parseVal;
    }

    /**
     * Catches every Exception because Double.parseDouble throws NullPointerException, not
     * NumberFormatException, on null.
     */
    public static Double tryParseDouble(String val, Double defaultValue) {
        Double parseVal = defaultValue;
        try {
            parseVal = Double.parseDouble(val);
        } catch (Exception e) {}

        return  parseVal;
    }


    /**
     * True if at least one character is a letter: "a1" is true, while "12" and the empty string
     * are false.
     */
    public static boolean isAlpha(String name) {
        char[] chars = name.toCharArray();

        for (char c : chars) {
            if(Character.isLetter(c)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isValidEmail(CharSequence target) {
        if (target == null) return false;
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public static String formatDoubleString(double value) {
        String result;
        // Whole numbers are printed without a decimal part
        if(value == (long) value) {
            // 3.0 prints as "3", while 3.5 goes to the else branch and prints as "3.5".
            result =  String.format("%d", (long)value);
        } else {
            result =  String.format("%s",value);
        }
        return result;
    }
}
