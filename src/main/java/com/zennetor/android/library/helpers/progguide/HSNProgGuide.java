/*
 * Builds program guide URLs and manages show reminders across three stores: an AlarmManager alarm,
 * a record in a private preferences file keyed by the show's start string, and the notification
 * the receiver posts. setAlarm and cancelAlarm keep the alarm and the record in step, and the
 * receiver drops the record when the alarm fires, so getHasAlarmSet reflects only pending
 * reminders. The PendingIntent request code and the notification id both come from the start
 * string's hash, which ties an alarm, its cancel and its notification to one show.
 */
package com.zennetor.android.library.helpers.progguide;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.zennetor.android.library.helpers.UrlEncodingHlpr;
import com.zennetor.android.library.helpers.act.HSNAct;
import com.zennetor.android.library.helpers.log.HSNLog;
import com.zennetor.android.library.helpers.prefs.HSNPrefsUrl;
import com.zennetor.android.library.models.programguide.TVProgram;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * The program guide's API and its show reminders. A reminder is an AlarmManager alarm a few
 * minutes before the show, kept in preferences under the show's date string until it fires or is
 * cancelled; when it fires, ReminderReceiver posts a notification that opens the guide.
 */
public class HSNProgGuide
{
	private static final String LOG_TAG = "HSNProgGuide";
	/**
	 * Filled in order with the API base URL, then the encoded network, date, start and end.
	 */
	private static final String GUIDE_DETAIL_URL_FORMAT = "%s/api/program-guide/%s?date=%s&start=%s&end=%s";
	private static final String PREFS_REMINDERS = "HSNProgGuide::REMINDERS";
	private static final String EXTRA_SHOW_DATE = "HSNProgGuide::SHOW_DATE";
	private static final String EXTRA_TITLE = "HSNProgGuide::TITLE";
	private static final String NOTIFICATION_CHANNEL = "show_reminders";
	/**
	 * Five minutes in milliseconds: 5 * 60 * 1000 = 300000, the lead by which the alarm fires
	 * before the show starts.
	 */
	private static final long REMINDER_LEAD_MS = 5 * 60 * 1000;

	/**
	 * Reminders live in the AlarmManager and the preferences, so nothing is held to release.
	 */
	public static void onPause()
	{
	}

	/**
	 * The guide's name of a network code: "1" is HSN, "4" HSN2; other values are passed on.
	 */
	public static String getNetworkText(String network)
	{
		if ("1".equals(network))
		{
			return "hsn";
		}
		if ("4".equals(network))
		{
			return "hsn2";
		}
		return network;
	}

	public static String getGuideDetailUrl(String network, String urlDate, String startTime, String endTime)
	{
		return String.format(GUIDE_DETAIL_URL_FORMAT, HSNPrefsUrl.getHSNApiUrl(), UrlEncodingHlpr.addUrlEncoding(network),
				UrlEncodingHlpr.addUrlEncoding(urlDate), UrlEncodingHlpr.addUrlEncoding(startTime), UrlEncodingHlpr.addUrlEncoding(endTime));
	}

	public static boolean getHasAlarmSet(String showDate)
	{
		// The key is the show's start string exactly as setAlarm stored it, so the same show with
		// a differently formatted date is not found.
		return getReminders(HSNAct.getApp()).contains(showDate);
	}

	/**
	 * A show whose start cannot be read gets no reminder.
	 */
	public static void setAlarm(TVProgram show)
	{
		Context ctx = HSNAct.getApp();
		try
		{
			// The pattern has no zone, so the start is read in the device's default time zone; a
			// start of 20:00 puts the alarm at 19:55 that day.
			long showTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(show.getStartTime()).getTime();
			// RTC_WAKEUP wakes the device at that wall-clock time, and a trigger time already in
			// the past fires at once. Setting a show again replaces its earlier alarm because the
			// PendingIntent matches.
			getAlarmManager(ctx).set(AlarmManager.RTC_WAKEUP, showTime - REMINDER_LEAD_MS, getReminderIntent(ctx, show.getStartTime(), show.getTitle()));
			// Recorded only after the alarm is set, so a start that fails to parse leaves no
			// record behind.
			getReminders(ctx).edit().putString(show.getStartTime(), show.getTitle()).apply();
		}
		catch (ParseException ex)
		{
			HSNLog.logErrorMessage2(LOG_TAG, ex);
		}
	}

	public static void cancelAlarm(TVProgram show)
	{
		Context ctx = HSNAct.getApp();
		// cancel() matches the rebuilt PendingIntent by receiver class and request code; extras
		// don't count in the match, so the title need not be the same.
		getAlarmManager(ctx).cancel(getReminderIntent(ctx, show.getStartTime(), show.getTitle()));
		getReminders(ctx).edit().remove(show.getStartTime()).apply();
	}

	private static SharedPreferences getReminders(Context ctx)
	{
		// A file of its own, apart from the default preferences, so reminder records never mix
		// with the app's settings keys.
		return ctx.getSharedPreferences(PREFS_REMINDERS, Context.MODE_PRIVATE);
	}

	private static AlarmManager getAlarmManager(Context ctx)
	{
		return (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
	}

	/**
	 * One alarm per show: the request code comes from the show's date string.
	 */
	private static PendingIntent getReminderIntent(Context ctx, String showDate, String title)
	{
		Intent intent = new Intent(ctx, ReminderReceiver.class);
		intent.putExtra(EXTRA_SHOW_DATE, showDate);
		intent.putExtra(EXTRA_TITLE, title);
		// FLAG_UPDATE_CURRENT refreshes the extras of a matching PendingIntent with this title;
		// FLAG_IMMUTABLE keeps whoever fires it from changing the intent.
		return PendingIntent.getBroadcast(ctx, showDate.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	/**
	 * Posts the reminder of a show; a tap opens the program guide.
	 */
	public static class ReminderReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String showDate = intent.getStringExtra(EXTRA_SHOW_DATE);
			// The record goes first, so the guide stops showing the reminder as set once it has
			// fired, even if posting the notification then fails.
			getReminders(context).edit().remove(showDate).apply();

			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification.Builder builder;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			{
				// Notification channels exist from Android O; creating one that already exists
				// again keeps the user's settings for it, so doing it on each reminder is
				// harmless.
				notificationManager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL, "Show reminders", NotificationManager.IMPORTANCE_DEFAULT));
				builder = new Notification.Builder(context, NOTIFICATION_CHANNEL);
			}
			else
			{
				builder = new Notification.Builder(context);
			}

			// The activity class comes from the app's listener, so a tap opens whichever guide
			// screen the app provides; NEW_TASK is needed because a receiver has no activity task
			// to start it in.
			Intent guideIntent = new Intent(context, HSNAct.getAppNewActivityListener().getProgramGuideAct());
			guideIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Falls back to a platform icon when the app has no icon, since a notification must
			// have a small icon.
			builder.setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.ic_popup_reminder)
					.setContentTitle("Show reminder")
					.setContentText(intent.getStringExtra(EXTRA_TITLE) + " starts soon")
					.setAutoCancel(true)
					.setContentIntent(PendingIntent.getActivity(context, showDate.hashCode(), guideIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
			// The same id as the request code means a second reminder for the same show replaces
			// the earlier notification instead of stacking.
			notificationManager.notify(showDate.hashCode(), builder.build());
		}
	}
}
