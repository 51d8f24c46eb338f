/*
 * Builds the account menu's title row in code: a fixed title in bold 18sp text, vertically centred
 * at the left of a layout at least 50dp tall with 10dp padding on each side.
 */
package com.zennetor.android.library.widgets.account;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennetor.android.library.helpers.HSNColors;
import com.zennetor.android.library.helpers.screen.HSNResHlpr;

/**
 * The title row at the top of the account menu.
 */
public class AccountListViewHeader extends RelativeLayout {

	private static final String TITLE = "MY ACCOUNT";

	public AccountListViewHeader(Context context) {
		super(context);
		// Dips become pixels through HSNResHlpr so the sizes hold across screen densities.
		setMinimumHeight(HSNResHlpr.getPixelFromDips(50));
		int padding = HSNResHlpr.getPixelFromDips(10);
		setPadding(padding, padding, padding, padding);

		TextView title = new TextView(context);
		title.setText(TITLE);
		title.setTextColor(HSNColors.getHsnBlack(context));
		// SP units let the title follow the user's font size setting.
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		title.setTypeface(Typeface.DEFAULT_BOLD);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(title, params);
	}
}
