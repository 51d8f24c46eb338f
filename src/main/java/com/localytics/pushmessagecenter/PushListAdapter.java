package com.localytics.pushmessagecenter;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class PushListAdapter extends ArrayAdapter<MCPushCampaign> {

    public PushListAdapter(Context context) {
        // Resource id 0 is unused because getView builds its own rows.
        super(context, 0, new ArrayList<MCPushCampaign>());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This cast is safe only because this adapter never creates any view type other than
        // PushListItem, so recycled views are always that type.
        PushListItem pushListItem = (PushListItem) convertView;
        if (pushListItem == null) {
            pushListItem = new PushListItem(getContext());
        }
        MCPushCampaign campaign = getItem(position);
        pushListItem.populateViews(campaign);
        return pushListItem;
    }

    /**
     * An interface for notifying others that the campaign data has been loaded
     */
    public interface Listener {
        /**
         * Notifies implementors of this interface that the campaign data has been
         * loaded and the data set has changed
         */
        void didFinishLoadingCampaigns();
    }

    /**
     * Gets in box campaigns for current user
     */
    public void getData(@Nullable final Listener listener) {
        new AsyncTask<Void, Void, List<MCPushCampaign>>() {

            @Override
            protected List<MCPushCampaign> doInBackground(Void... params) {
                List<MCPushCampaign> finalPushCampaigns = new ArrayList<>();

                // Runs off the main thread, so filtering never blocks the UI.
                for (MCPushCampaign campaign : MessageCenter.getPushCampaigns()) {
                    if (shouldAddToPushList(campaign)) {
                        finalPushCampaigns.add(campaign);
                    }
                }
                return finalPushCampaigns;
            }

            @Override
            protected void onPostExecute(List<MCPushCampaign> pushCampaigns) {
                // Any failure is logged and swallowed, and the listener is then not called.
                try {
                    setCampaigns(pushCampaigns, listener);
                } catch (Exception e) {
                    Log.e("Localytics", "An error occured while retrieving data", e);
                }
            }
        }.execute();
    }


    // A campaign is listed when it has a non-empty title or a non-empty summary
    private boolean shouldAddToPushList(MCPushCampaign pushCampaign) {
        boolean addToList = false;

        if ((pushCampaign.getTitle() != null) && (!pushCampaign.getTitle().isEmpty())) {
            addToList = true;
        }

        if ((pushCampaign.getSummary() != null) && (!pushCampaign.getSummary().isEmpty())) {
            addToList = true;
        }
        return addToList;
    }

    /**
     * Sets the campaigns on the list adapter. Called on the main thread once loading has finished.
     */
    private void setCampaigns(List<MCPushCampaign> pushCampaigns, @Nullable Listener listener) {
        // Turn off auto-notify so clear() and each add() do not each refresh the list. The single
        // notifyDataSetChanged() below also turns auto-notify back on.
        setNotifyOnChange(false);
        clear();
        for (MCPushCampaign campaign : pushCampaigns) {
            add(campaign);
        }
        notifyDataSetChanged();
        // The listener runs only after the list has been told of the new data.
        if (listener != null) {
            listener.didFinishLoadingCampaigns();
        }
    }

}
