// Stand-in for the Localytics SDK (com.localytics.android): list adapter of the inbox campaigns.
package com.localytics.android;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class InboxListAdapter extends ArrayAdapter<InboxCampaign> {

    public interface Listener {
        void didFinishLoadingCampaigns();
    }

    public InboxListAdapter(Context context) {
        super(context, 0, new ArrayList<InboxCampaign>());
    }

    public void getData(final Listener listener) {
        Localytics.refreshInboxCampaigns(new InboxRefreshListener() {
            @Override
            public void localyticsRefreshedInboxCampaigns(List<InboxCampaign> campaigns) {
                setNotifyOnChange(false);
                clear();
                addAll(campaigns);
                notifyDataSetChanged();
                if (listener != null) {
                    listener.didFinishLoadingCampaigns();
                }
            }
        });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InboxListItem item = convertView instanceof InboxListItem ? (InboxListItem) convertView : new InboxListItem(getContext());
        item.populateViews(getItem(position), true);
        return item;
    }
}
