/*
 * Header view for the tablet account web page: a RelativeLayout that draws the customerborder
 * drawable as its background and is at least 50dp tall.
 */
package com.zennetor.android.library.widgets.account;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.widget.RelativeLayout;

import com.zennetor.android.library.R;
import com.zennetor.android.library.helpers.screen.HSNResHlpr;

public class AccountTabletWebViewHeader extends RelativeLayout {

    public AccountTabletWebViewHeader(Context context) {
        super(context);

        inflateView(context);
    }

    private void inflateView(Context context) {
        // View.setBackground only exists from API 16, so older devices fall back to the deprecated
        // setBackgroundDrawable, which draws the same image.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) //if prior to Jellybean
            this.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.customerborder));
        else
            this.setBackground(ContextCompat.getDrawable(context, R.drawable.customerborder));

        // The 50dp minimum is converted to pixels for the current screen density before it is
        // applied.
        this.setMinimumHeight(HSNResHlpr.getPixelFromDips(50.0F));
    }
}
