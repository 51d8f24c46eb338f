// Stand-in for the Localytics SDK (com.localytics.android): base of the push and inbox campaigns.
package com.localytics.android;

import android.os.Parcelable;

import java.util.Map;

public abstract class Campaign implements Parcelable {

    protected long mCampaignId;
    protected String mAbTest;
    protected long mSchemaVersion;
    protected Map<String, String> mAttributes;

    public long getCampaignId() {
        return mCampaignId;
    }

    public long getSchemaVersion() {
        return mSchemaVersion;
    }

    public String getAbTest() {
        return mAbTest;
    }

    public Map<String, String> getAttributes() {
        return mAttributes;
    }
}
