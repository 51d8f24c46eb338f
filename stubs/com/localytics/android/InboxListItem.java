// Stand-in for the Localytics SDK (com.localytics.android): one row of the inbox list (title and
// date, bold while unread).
package com.localytics.android;

import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.widget.LinearLayout;
import android.widget.TextView;

public class InboxListItem extends LinearLayout {

    private final TextView mTitle;
    private final TextView mDate;

    public InboxListItem(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setPadding(16, 16, 16, 16);
        mTitle = new TextView(context);
        mDate = new TextView(context);
        addView(mTitle);
        addView(mDate);
    }

    public void populateViews(InboxCampaign campaign, boolean flag) {
        mTitle.setText(campaign.getTitle());
        mTitle.setTypeface(null, campaign.isRead() ? Typeface.NORMAL : Typeface.BOLD);
        mDate.setText(DateFormat.getDateFormat(getContext()).format(campaign.getReceivedDate()));
    }
}
