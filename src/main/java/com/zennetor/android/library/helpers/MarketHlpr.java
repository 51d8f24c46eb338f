/*
 * Picks the store from the device manufacturer and builds a VIEW intent that opens this package's
 * page in that store.
 */
package com.zennetor.android.library.helpers;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.zennetor.android.library.helpers.base.HSNBase;

/**
 * The app store of the device: Amazon's on Kindle devices, Google Play on the others.
 */
public class MarketHlpr
{
	public enum Market
	{
		GOOGLE_PLAY,
		KINDLE
	}

	public static Market getMarket()
	{
		// The manufacturer check ignores case; any other maker, including an unknown one, gives
		// GOOGLE_PLAY.
		return "Amazon".equalsIgnoreCase(Build.MANUFACTURER) ? Market.KINDLE : Market.GOOGLE_PLAY;
	}

	/**
	 * Opens this app's listing in the store.
	 */
	public static Intent getMarketIntent()
	{
		String packageName = HSNBase.getApp().getPackageName();
		String url = getMarket() == Market.KINDLE
				? "amzn://apps/android?p=" + packageName
				: "market://details?id=" + packageName;
		return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	}
}
