/*
 * Puts one ListView inside this layout, filling all of it, with the account_list_view id so a
 * screen can find it and set the adapter. The widget supplies no rows of its own.
 */
package com.zennetor.android.library.widgets.account;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zennetor.android.library.R;
import com.zennetor.android.library.helpers.HSNColors;

/**
 * The account menu: a list (R.id.account_list_view) filling the widget, rows split by thin lines.
 */
public class AccountListViewWidget extends RelativeLayout {

	public AccountListViewWidget(Context context) {
		super(context);

		ListView listView = new ListView(context);
		listView.setId(R.id.account_list_view);
		listView.setDivider(new ColorDrawable(HSNColors.getHsnExtraLightGray(context)));
		// One pixel rather than dips, so the divider stays a hairline at every density.
		listView.setDividerHeight(1);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
}
