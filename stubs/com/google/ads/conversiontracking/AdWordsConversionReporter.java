// Stand-in for AdWords conversion tracking (com.google.ads.conversiontracking): nothing is reported.
package com.google.ads.conversiontracking;

import android.content.Context;

public class AdWordsConversionReporter {

    public static void reportWithConversionId(Context context, String conversionId, String label, String value, boolean isRepeatable) {
    }
}
