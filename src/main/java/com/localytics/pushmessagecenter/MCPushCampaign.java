/*
 * Represents a push campaign stored for Message Center as a Campaign subclass that can be parceled
 * between Android components. Instances come from the nested Builder, which holds defaults and
 * copies its fields into the package-private constructor, or from a Parcel, which is read back in
 * the same order writeToParcel writes it. setRead forwards each change of the read flag to
 * MessageCenter.setPushCampaignRead, keyed by the push id.
 */
package com.localytics.pushmessagecenter;

import android.os.Parcel;
import android.os.Parcelable;

import com.localytics.android.Campaign;

import java.util.HashMap;
import java.util.Map;

/**
 * POJO class for a Localytics push campaign which can now be displayed in Message Center
 */
@SuppressWarnings("WeakerAccess")
public class MCPushCampaign extends Campaign
{
    private long mPushId;
    private boolean mRead;
    private String mTitle;
    private String mSummary;
    private String mDeeplinkUrl;
    private long mReceivedDate;

    //We make the default constructor private so it can not be instantiated
    private MCPushCampaign()
    {
        // Always throws, so the only ways to get an instance are the Builder and the Parcel
        // constructor.
        throw new UnsupportedOperationException("Use MCPushCampaign.Builder to create instances");
    }

    /**
     * Shouldn't be instantiated outside the class - use {@link Builder} instead
     *
     * @param builder
     */
    MCPushCampaign(MCPushCampaign.Builder builder)
    {
        mPushId = builder.mPushId;
        mCampaignId = builder.mCampaignId;
        mRead = builder.mRead;
        mTitle = builder.mTitle;
        mSummary = builder.mSummary;
        mDeeplinkUrl = builder.mDeeplinkUrl;
        mAbTest = builder.mAbTest;
        mReceivedDate = builder.mReceivedDate;
        mSchemaVersion = builder.mSchemaVersion;
        mAbTest = builder.mAbTest;
        // Keeps a reference to the builder's own map rather than a copy, so a later setAttributes
        // on the same builder also shows up in this campaign.
        mAttributes = builder.mAttributes;
    }

    /**
     * Needed for Parcelable
     */
    private MCPushCampaign(Parcel in)
    {
        // Reads must match writeToParcel field for field in order and type; moving one on either
        // side shifts every later field.
        mPushId = in.readLong();
        mCampaignId = in.readLong();
        // The read flag travels as an int, 1 for true and 0 for false.
        mRead = in.readInt() == 1 ? true : false;
        mTitle = in.readString();
        mSummary = in.readString();
        mDeeplinkUrl = in.readString();

        mReceivedDate = in.readLong();
        mSchemaVersion = in.readLong();
        mAbTest = in.readString();
        // A null class loader means the default one is used for the map's entries.
        mAttributes = in.readHashMap(null);
    }

    protected long getPushId()
    {
        return mPushId;
    }

    public boolean isRead()
    {
        return mRead;
    }

    public void setRead(boolean mRead)
    {
        // MessageCenter is called only when the value actually changes; for example, a campaign
        // built with read false gets setPushCampaignRead(pushId, true) once on setRead(true), and
        // not again on a second setRead(true).
        if (mRead != this.mRead)
        {
            MessageCenter.setPushCampaignRead(mPushId, mRead);
        }

        // The field is set after the MessageCenter call, so if that call throws, the object keeps
        // its old read state.
        this.mRead = mRead;
    }

    public String getTitle()
    {
        return mTitle;
    }

    public void setTitle(String title)
    {
        this.mTitle = title;
    }

    public String getSummary()
    {
        return mSummary;
    }

    public void setSummary(String summary)
    {
        this.mSummary = summary;
    }

    public String getDeeplinkUrl()
    {
        return mDeeplinkUrl;
    }

    public void setDeeplinkUrl(String mDeeplinkUrl)
    {
        this.mDeeplinkUrl = mDeeplinkUrl;
    }

    public long getReceivedDate()
    {
        return mReceivedDate;
    }

    public void setReceivedDate(long mReceivedDate)
    {
        this.mReceivedDate = mReceivedDate;
    }

    @Override
    public long getSchemaVersion()
    {
        return mSchemaVersion;
    }

    @Override
    public String getAbTest()
    {
        return mAbTest;
    }

    public void setCampaignId(long campaignId)
    {
        mCampaignId = campaignId;
    }

    @Override
    public int describeContents()
    {
        // None of the written fields is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeLong(mPushId);
        dest.writeLong(mCampaignId);
        dest.writeInt(mRead ? 1 : 0);
        dest.writeString(mTitle);
        dest.writeString(mSummary);
        dest.writeString(mDeeplinkUrl);
        dest.writeLong(mReceivedDate);
        dest.writeLong(mSchemaVersion);
        dest.writeString(mAbTest);
        dest.writeMap(mAttributes);
    }

    /**
     * Parcelable Creator
     */
    public static final Parcelable.Creator<MCPushCampaign> CREATOR = new Parcelable.Creator<MCPushCampaign>()
    {
        @Override
        public MCPushCampaign createFromParcel(Parcel in)
        {
            return new MCPushCampaign(in);
        }

        @Override
        public MCPushCampaign[] newArray(int size)
        {
            return new MCPushCampaign[size];
        }
    };

    /**
     * The builder class to construct a MCPushCampaign object in a safe way
     *
     * The member fields are package-private so they can be read by the enclosing class.
     */
    static class Builder
    {
        /**
         * Defaults for any setter that is not called: ids and received date 0, strings null, read
         * false.
         */
        long mPushId = 0;
        long mCampaignId = 0;
        String mTitle = null;
        String mSummary = null;
        String mDeeplinkUrl = null;
        boolean mRead = false;
        long mReceivedDate = 0;
        String mAbTest = null;
        /**
         * Schema version is the one numeric default that is not 0.
         */
        long mSchemaVersion = 1;
        /**
         * Starts empty and grows only through setAttributes; every campaign built from this
         * builder shares this same map.
         */
        Map<String, String> mAttributes = new HashMap<>();

        Builder setPushId(long mPushId)
        {
            this.mPushId = mPushId;
            return this;
        }

        Builder setCampaignId(long mCampaignId)
        {
            this.mCampaignId = mCampaignId;
            return this;
        }

        Builder setTitle(String mTitle)
        {
            this.mTitle = mTitle;
            return this;
        }

        Builder setSummary(String mSummary)
        {
            this.mSummary = mSummary;
            return this;
        }

        Builder setDeeplinkUrl(String mDeeplinkUrl)
        {
            this.mDeeplinkUrl = mDeeplinkUrl;
            return this;
        }

        Builder setRead(boolean mRead)
        {
            this.mRead = mRead;
            return this;
        }

        Builder setReceivedDate(long mReceivedDate)
        {
            this.mReceivedDate = mReceivedDate;
            return this;
        }

        Builder setAbTest(String mAbTest)
        {
            this.mAbTest = mAbTest;
            return this;
        }

        Builder setSchemaVersion(long schemaVersion)
        {
            this.mSchemaVersion = schemaVersion;
            return this;
        }

        Builder setAttributes(Map<String, String> attributes)
        {
            // A null or empty map is ignored; otherwise entries are merged, so repeated calls add
            // up and a repeated key takes the newest value.
            if (attributes != null && attributes.size() > 0)
            {
                mAttributes.putAll(attributes);
            }
            return this;
        }

        MCPushCampaign build()
        {
            // May be called more than once; each call makes a new campaign from the builder's
            // current fields.
            return new MCPushCampaign(this);
        }
    }
}
