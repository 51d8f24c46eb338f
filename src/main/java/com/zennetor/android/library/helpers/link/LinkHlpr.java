/*
 * Starts the screen for a link type. processLink asks getActivityClass, which asks the listener
 * that HSNAct holds, for the activity class. It sets that class and the link type on the intent,
 * then starts it for a result from an Activity, or in a new task from any other context. The app
 * store link skips the lookup and keeps the intent as it was given.
 */
package com.zennetor.android.library.helpers.link;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zennetor.android.library.activities.shared.SettingsAct;
import com.zennetor.android.library.enumerator.LinkType;
import com.zennetor.android.library.helpers.act.HSNAct;
import com.zennetor.android.library.helpers.log.HSNLog;
import com.zennetor.android.library.intents.BaseIntentHelper;

/**
 * Opens the screen for a link type: the activity that the application's listener names, started
 * with the given intent and its extras. The app store link is an outside intent and is started as
 * given.
 */
public class LinkHlpr
{
	private static final String LOG_TAG = "LinkHlpr";

	public static void processLink(Context ctx, LinkType linkType, boolean fromOffHomePushWithAction, Intent intent)
	{
		// -1 starts the activity without asking for a result.
		processLink(ctx, linkType, fromOffHomePushWithAction, intent, -1);
	}

	/**
	 * requestCode is handed to startActivityForResult when ctx is an Activity; -1 asks for no
	 * result.
	 */
	public static void processLink(Context ctx, LinkType linkType, boolean fromOffHomePushWithAction, Intent intent, int requestCode)
	{
		if (linkType != LinkType.AppStoreLink)
		{
			Class<?> actClass = getActivityClass(linkType, intent);
			// Link types the switch doesn't map, and a listener that returns null, end here with a
			// debug message and no screen.
			if (actClass == null)
			{
				HSNLog.logDebugMessage2(LOG_TAG, "No screen for link type " + linkType);
				return;
			}
			// setClass replaces any component already in the intent, so callers pass an intent
			// that holds only extras.
			intent.setClass(ctx, actClass);
			// The link type goes in as an extra, which lets one activity serve several types, as
			// the web view does for web view and special product links.
			new BaseIntentHelper(intent).setLinkType(linkType);
		}

		if (ctx instanceof Activity)
		{
			((Activity) ctx).startActivityForResult(intent, requestCode);
		}
		else
		{
			// Starting an activity from a context that is not an Activity needs
			// FLAG_ACTIVITY_NEW_TASK; without it Android throws.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(intent);
		}
	}

	private static Class<?> getActivityClass(LinkType linkType, Intent intent)
	{
		HSNAct.AppNewActivityListener acts = HSNAct.getAppNewActivityListener();

		switch (linkType)
		{
			case WebViewLink:
			case SpecialProductView:
				return acts.getPdWebViewAct();
			// The products view and the video activity choose their class from the intent, so the
			// extras must be set before processLink is called.
			case ProductsViewLink:
				return acts.getProdsViewAct(intent);
			case StoreFrontLink:
				return acts.getPageLayoutOrGridActivity();
			case ContentPage:
				return acts.getContentPageActivity();
			case ProgramGuideLink:
			case PGSearchRequest:
				return acts.getProgramGuideAct();
			case ItemsRecentlyAiredLink:
				return acts.getItemsRecentlyAiredActivity();
			case HomeLink:
				return acts.getHomeAct();
			case AccountViewLink:
				return acts.getAccountViewActivity();
			case MessageInbox:
				return acts.getMessageInboxActivity();
			case VideoLink:
				return acts.getVideoAct(intent);
			case TabletWatchLink:
				return acts.getTabletWatchAct();
			case SettingsLink:
				// Settings is the only fixed class; every other screen comes from the app's
				// listener.
				return SettingsAct.class;
			default:
				return null;
		}
	}
}
