// Stand-in for the Localytics SDK (com.localytics.android): one campaign of the Localytics inbox.
package com.localytics.android;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.Map;

public class InboxCampaign extends Campaign {

    private String mName;
    private String mTitle;
    private String mDeepLinkUrl;
    private long mReceivedDate;
    private boolean mRead;
    private boolean mHasCreative;
    private boolean mPushToInbox;

    InboxCampaign(long campaignId, String name, String title, String deepLinkUrl, long receivedDate, boolean read,
            boolean hasCreative, boolean pushToInbox, Map<String, String> attributes) {
        mCampaignId = campaignId;
        mName = name;
        mTitle = title;
        mDeepLinkUrl = deepLinkUrl;
        mReceivedDate = receivedDate;
        mRead = read;
        mHasCreative = hasCreative;
        mPushToInbox = pushToInbox;
        mAttributes = attributes;
    }

    private InboxCampaign(Parcel in) {
        mCampaignId = in.readLong();
        mAbTest = in.readString();
        mSchemaVersion = in.readLong();
        mAttributes = in.readHashMap(null);
        mName = in.readString();
        mTitle = in.readString();
        mDeepLinkUrl = in.readString();
        mReceivedDate = in.readLong();
        mRead = in.readInt() == 1;
        mHasCreative = in.readInt() == 1;
        mPushToInbox = in.readInt() == 1;
    }

    public String getName() {
        return mName;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDeepLinkUrl() {
        return mDeepLinkUrl;
    }

    public Date getReceivedDate() {
        return new Date(mReceivedDate);
    }

    public boolean isRead() {
        return mRead;
    }

    /** Also kept on the device, so the next refresh reads it back. */
    public void setRead(boolean read) {
        mRead = read;
        Localytics.setInboxCampaignRead(mCampaignId, read);
    }

    public boolean hasCreative() {
        return mHasCreative;
    }

    public boolean isPushToInboxCampaign() {
        return mPushToInbox;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mCampaignId);
        dest.writeString(mAbTest);
        dest.writeLong(mSchemaVersion);
        dest.writeMap(mAttributes);
        dest.writeString(mName);
        dest.writeString(mTitle);
        dest.writeString(mDeepLinkUrl);
        dest.writeLong(mReceivedDate);
        dest.writeInt(mRead ? 1 : 0);
        dest.writeInt(mHasCreative ? 1 : 0);
        dest.writeInt(mPushToInbox ? 1 : 0);
    }

    public static final Parcelable.Creator<InboxCampaign> CREATOR = new Parcelable.Creator<InboxCampaign>() {
        @Override
        public InboxCampaign createFromParcel(Parcel in) {
            return new InboxCampaign(in);
        }

        @Override
        public InboxCampaign[] newArray(int size) {
            return new InboxCampaign[size];
        }
    };
}
