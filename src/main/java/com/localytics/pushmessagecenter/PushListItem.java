/*
 * Builds one campaign row in code. Three stacked text views are created once in the constructor,
 * and populateViews fills them again each time the row shows a campaign.
 */
package com.localytics.pushmessagecenter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;

/**
 * One row of the push campaign list: title, summary and received date, the title bold while unread.
 */
class PushListItem extends LinearLayout
{
    private final TextView mTitle;
    private final TextView mSummary;
    private final TextView mDate;

    PushListItem(Context context)
    {
        super(context);
        setOrientation(VERTICAL);
        // The padding is given in raw pixels, not dp, so it looks smaller on denser screens.
        setPadding(16, 16, 16, 16);
        mTitle = new TextView(context);
        mSummary = new TextView(context);
        mDate = new TextView(context);
        addView(mTitle);
        addView(mSummary);
        addView(mDate);
    }

    void populateViews(MCPushCampaign campaign)
    {
        mTitle.setText(campaign.getTitle());
        // Both branches set the typeface, so a reused row that showed an unread campaign turns
        // normal again for a read one.
        mTitle.setTypeface(null, campaign.isRead() ? Typeface.NORMAL : Typeface.BOLD);
        mSummary.setText(campaign.getSummary());
        // Date takes getReceivedDate as epoch milliseconds. It is then formatted with the user's
        // locale date format, which shows the date without the time.
        mDate.setText(DateFormat.getDateFormat(getContext()).format(new Date(campaign.getReceivedDate())));
    }
}
