/*
 * Reuses the library's inbox row views and only recolours each row's background by whether its
 * message has been read.
 */
package com.zennetor.android.library.adapters.inbox;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.localytics.android.InboxListAdapter;

/**
 * The message inbox in the app's colours: unread messages stand out on a light blue ground.
 */
public class HsnInboxListAdapter extends InboxListAdapter {
	private static final int UNREAD_BACKGROUND = 0xFFE5F5FC;
	private static final int READ_BACKGROUND = 0xFFFFFFFF;

	public HsnInboxListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		// The colour is set on every call, so a recycled row never keeps the colour of the message
		// it showed before.
		row.setBackgroundColor(getItem(position).isRead() ? READ_BACKGROUND : UNREAD_BACKGROUND);
		return row;
	}
}
