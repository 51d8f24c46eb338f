/*
 * Opens the message inbox for an Inbox deeplink. It records two analytics events first, then hands
 * LinkHlpr a MessageInbox link with an empty Intent, so the target comes from the link type and
 * not from intent data.
 */
package com.zennetor.android.library.helpers.deeplink.actions;

import android.content.Context;
import android.content.Intent;

import com.zennetor.android.library.enumerator.DeeplinkLocation;
import com.zennetor.android.library.enumerator.LinkType;
import com.zennetor.android.library.helpers.deeplink.Deeplink;
import com.zennetor.android.library.helpers.link.LinkHlpr;
import com.zennetor.android.library.helpers.localytics.HSNLocalytics;
import com.zennetor.android.library.helpers.localytics.LocalyticsGTMHelper;

/**
 * Handler for inbox type deeplinks.
 */
public class InboxAction extends BaseAction {

    public InboxAction(Deeplink deeplink) {
        super(deeplink);
    }

    @Override
    public void execute(Context context, String adId, Boolean fromOffHomePushWithAction, DeeplinkLocation deeplinkLocation) {
        LocalyticsGTMHelper.tagInboxOpen(context);
        HSNLocalytics.tagInboxViewed();
        // Navigation comes after tagging, so both events are recorded even if processLink fails.
        LinkHlpr.processLink(context, LinkType.MessageInbox, fromOffHomePushWithAction, new Intent());
    }

}
