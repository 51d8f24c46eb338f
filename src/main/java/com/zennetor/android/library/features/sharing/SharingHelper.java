/*
 * Handles a share command that arrives as an array of strings. It URL-decodes the category,
 * product name and URL from indexes 3 to 5 and records a share event in Google Tag Manager and
 * Localytics. When all three values are non-empty, it opens the system chooser with a plain-text
 * send intent whose text and subject come from ShareContentProvider. An exception thrown along the
 * way is logged rather than passed to the caller.
 */
package com.zennetor.android.library.features.sharing;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zennetor.android.library.helpers.UrlEncodingHlpr;
import com.zennetor.android.library.helpers.googletagmanager.GoogleTagManagerHelper;
import com.zennetor.android.library.helpers.log.HSNLog;
import com.localytics.android.Localytics;

public class SharingHelper {

    private static final String TAG = SharingHelper.class.getSimpleName();

    public static void processSharingGapCommand(Context context, String[] parameters) {

        try{

            // Index 5 is read, so at least six entries are needed; a null or shorter array does
            // nothing, not even the analytics call.
            if (parameters != null && parameters.length > 5) {
                String category = UrlEncodingHlpr.removeUrlEncoding(parameters[3]);
                String productName = UrlEncodingHlpr.removeUrlEncoding(parameters[4]);
                String url = UrlEncodingHlpr.removeUrlEncoding(parameters[5]);

                // The click is tracked before the emptiness check, so it is recorded even when no
                // chooser opens.
                callAnalyticsButtonClicked(context);

                if(!TextUtils.isEmpty(category) && !TextUtils.isEmpty(productName) && !TextUtils.isEmpty(url)){

                    ShareContentProvider shareContentProvider = new ShareContentProvider(productName, category, url);
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareContentProvider.getShareText());
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareContentProvider.getProductName());
                    sendIntent.setType("text/plain");
                    context.startActivity(Intent.createChooser(sendIntent, "Share with"));
                }
            }

        } catch (Exception ex){

            HSNLog.logErrorMessage2(TAG, ex);
        }
    }

    private static void callAnalyticsButtonClicked(Context context) {

        GoogleTagManagerHelper.trackEvent(context, "RE:social" , "productpage", "androidshare");
        Localytics.tagEvent("Product Shared");
    }
}
