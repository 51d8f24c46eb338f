package com.localytics.pushmessagecenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.localytics.android.AnalyticsListener;
import com.localytics.android.InboxCampaign;
import com.localytics.android.InboxRefreshListener;
import com.localytics.android.Localytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Manages the various functions of the Push Message Center. This class is primarily intended for
 * Localytics usage and should not be used directly by implementing developers.
 *
 */
class MessageCenterManager extends Handler implements AnalyticsListener {

    private static final String SILO_NAME = "Localytics Push Message Center";

    /**
     * Created lazily by getInstance and kept, along with its background thread, for the life of
     * the process.
     */
    private static MessageCenterManager INSTANCE;


    /**
     * SimpleDateFormat is not thread-safe. Every use goes through _isPushExpired, which runs only
     * on this handler's thread.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Null until integrate runs. Any queued operation before that throws inside handleMessage and
     * is only logged.
     */
    private MessageCenterDao messageCenterDao;


    private MessageCenterManager(Looper looper) {
        super(looper);
    }

    /**
     * Synchronized so concurrent first calls start a single HandlerThread. HandlerThread.getLooper
     * blocks until that thread's looper exists.
     */
    static synchronized MessageCenterManager getInstance() {
        if (INSTANCE == null) {
            final HandlerThread pushMessageCenterThread = new HandlerThread(MessageCenterManager.class.getSimpleName(), Process.THREAD_PRIORITY_BACKGROUND);
            pushMessageCenterThread.start();

            INSTANCE = new MessageCenterManager(pushMessageCenterThread.getLooper());
        }

        return INSTANCE;
    }

// Handler and Runnable processing

    private static final int MESSAGE_GET_FUTURE = 1;
    private static final int MESSAGE_HANDLE_NOTIFICATION = 2;
    private static final int MESSAGE_SET_CAMPAIGN_READ = 3;
    private static final int MESSAGE_REMOVE_ALL_PUSHES = 4;
    private static final int MESSAGE_REFRESH_PUSH_CAMPAIGNS = 5;

    /**
     * Handles the message directly when called on this handler's thread, otherwise adds it to the message queue.
     *
     * @param msg the message
     * @return <code>true</code> if message was handled or added to the message queue, otherwise <code>false</code>
     */
    private boolean queueMessage(Message msg) {
        boolean messageSent = false;

        //if we are on the same looper thread we can run, otherwise we send.
        if (getLooper().getThread() == Thread.currentThread()) {
            handleMessage(msg);
            messageSent = true;
        } else {
            messageSent = sendMessage(msg);
        }

        return messageSent;
    }

    @Override
    public void handleMessage(final Message msg) {
        // Every failure, including a msg.obj of the wrong type, is caught and logged, so one bad
        // message cannot stop the looper thread.
        try {
            super.handleMessage(msg);
            Log.v("Localytics", String.format("%s handler received %s", SILO_NAME, msg));
            switch (msg.what) {
                case MESSAGE_GET_FUTURE: {
                    final FutureTask<?> future = (FutureTask<?>) msg.obj;
                    future.run();
                    break;
                }
                case MESSAGE_HANDLE_NOTIFICATION: {
                    final Bundle extras = (Bundle) msg.obj;
                    final MCPushCampaign mcPushCampaign = _convertToPushCampaign(extras);

                    if (!_ignorePush(extras)) {
                        _savePushCampaign(mcPushCampaign);
                    }
                    break;
                }
                case MESSAGE_SET_CAMPAIGN_READ: {
                    final Object[] params = (Object[]) msg.obj;
                    final long pushId = (Long) params[0];
                    final boolean read = (Boolean) params[1];

                    messageCenterDao._setPushCampaignRead(pushId, read);
                    break;
                }
                case MESSAGE_REMOVE_ALL_PUSHES:
                    messageCenterDao._removeAllPushes();
                    break;
                case MESSAGE_REFRESH_PUSH_CAMPAIGNS:
                    // Campaigns are read on this thread, and only the listener call is posted to
                    // the main thread. The listener is taken now: the message is recycled by then.
                    final List<MCPushCampaign> campaigns = _getPushCampaigns();
                    final MCPushRefreshListener listener = (MCPushRefreshListener)msg.obj;

                    Handler mainThread = new Handler(Looper.getMainLooper());
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.localyticsRefreshedPushCampaigns(campaigns);
                        }
                    });

                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            Log.e("Localytics", String.format("%s handler can't handle message %s", SILO_NAME, String.valueOf(msg.what)), e);
        }
    }

    /**
     * Submits a {@link java.util.concurrent.Callable} to asynchronously perform data retrieval work. After the
     * call is complete, the return value is parsed, cast to the requested type and returned to the original thread.
     *
     * @param callable     The Callable to be run asynchronously
     * @param defaultValue The default return value of the method. Used in cases where the callable generates an exception
     * @param <T>          The type of data that the result should be returned as
     * @return The result of the callable if it is successfully run. Otherwise, the defaultValue is returned.
     */

    private <T> T getFutureValue(Callable<T> callable, final T defaultValue) {
        // future.get() blocks until the handler thread runs the task, so calls from the main
        // thread are refused outright.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw new RuntimeException("A call to getFutureValue cannot be made on the main thread.");
        }

        T ret = defaultValue;

        try {
            try {
                final FutureTask<T> future = new FutureTask<T>(callable);
                queueMessage(obtainMessage(MESSAGE_GET_FUTURE, future));
                // Waits with no timeout. A callable that throws yields defaultValue instead of
                // propagating.
                ret = future.get();
            } catch (Exception e) {
                Log.e("Localytics", "A failure occurred while retrieving value from future: ", e);
            }
        } catch (Throwable ignored) {
        }

        return ret;
    }


    /*
     * MessageCenterManager Setup/Integration
     */


    /**
     * Performs all required tasks to integrate the Localytics Push Message Center into the app. This
     * method should be called early in the lifecycle of your app, preferably in your
     * {@link android.app.Application#onCreate Application.onCreate()} .
     *
     * @param context the application context
     */
    synchronized void integrate(@NonNull Context context) {
        /* Create the Message Center DAO */
        if (messageCenterDao == null) {
            // Created once. Later integrate calls keep the first DAO and only re-register the
            // analytics listener.
            messageCenterDao = new MessageCenterDao(context);
        }

        /* Log the Push Message Center version */
        Log.d("Localytics", String.format("Push Message Center version: %s", "1.0.5"));

        /* Register as an AnalyticsListener */
        Localytics.setAnalyticsListener(MessageCenterManager.this);
    }


    /*
     * Push notification handling
     */


    /**
     * Queues the received push data to be saved as a push campaign in the Message Center.
     *
     * @param bundle   the bundle containing all of the data associated with a push.
     */
    void handleNotificationReceived(final Bundle bundle) {
        queueMessage(obtainMessage(MESSAGE_HANDLE_NOTIFICATION, bundle));
    }

    /**
     * Saves {@link com.localytics.pushmessagecenter.MCPushCampaign} to the {@link MessageCenterBaseDao} database,
     * replacing a saved campaign with the same title and summary.
     *
     * @param mcPushCampaign  the {@link com.localytics.pushmessagecenter.MCPushCampaign} object.
     */
    void _savePushCampaign(final MCPushCampaign mcPushCampaign) {
        // Null means _convertToPushCampaign filtered the push out.
        if (mcPushCampaign != null) {


            mcPushCampaign.setRead(hasNoContent(mcPushCampaign));

            // Title and summary act as a campaign's identity. An older row with the same pair is
            // deleted, with its attributes, before the new one is inserted.
            final MCPushCampaign savedMcPushCampaign = messageCenterDao._getDuplicateCampaign(mcPushCampaign.getTitle(), mcPushCampaign.getSummary());

            if (savedMcPushCampaign != null) {
                messageCenterDao._removePushCampaign(savedMcPushCampaign.getPushId());
            }

            // Attributes are written after the campaign row because they are keyed by the new row
            // id.
            final long pushId = messageCenterDao._savePushCampaign(mcPushCampaign);

            messageCenterDao._savePushCampaignAttributes(pushId, mcPushCampaign.getAttributes());
        }

    }

    /**
     * Gets {@link com.localytics.pushmessagecenter.MCPushCampaign} list from {@link MessageCenterBaseDao} database.
     *
     * @return {@link MCPushCampaign} list
     */
    List<MCPushCampaign> getPushCampaigns() {
        // Blocks the caller until the handler thread answers, and returns an empty list on
        // failure. Must not be called on the main thread.
        return getFutureValue(new Callable<List<MCPushCampaign>>() {
            @Override
            public List<MCPushCampaign> call() throws Exception {
                return _getPushCampaigns();
            }
        }, new ArrayList<MCPushCampaign>());
    }

    private List<MCPushCampaign> _getPushCampaigns() {
        final List<MCPushCampaign> pushCampaigns = new ArrayList<>();

        // Campaigns without a future expiration date are dropped here, so they stay stored but are
        // never returned.
        for (MCPushCampaign p : messageCenterDao._getPushCampaigns()) {
            if (!_isPushExpired(p)) {
                pushCampaigns.add(p);
            }
        }

        return pushCampaigns;
    }

    /**
     * Sets the read value of {@link com.localytics.pushmessagecenter.MCPushCampaign}.
     * <p/>
     * <p>Note: After a push campaign is read, {@link #refreshPushCampaigns refreshPushCampaigns()} should be called to re-obtain the list
     * of push campaigns for updated memory caching.</p>
     *
     * @param pushId the {@link MCPushCampaign} ID
     * @param read  the boolean flag to either set/not set the campaign as read
     */
    void setPushCampaignRead(final long pushId, final boolean read) {
        // Runs on the handler thread, and the DAO's true/false result is discarded.
        queueMessage(obtainMessage(MESSAGE_SET_CAMPAIGN_READ, new Object[]{pushId, read}));

    }

    @Nullable
    private MCPushCampaign _convertToPushCampaign(Bundle bundle) {
        MCPushCampaign push = null;

        // Returns null for pushes that _ignorePush rejects.
        if (!_ignorePush(bundle)) {
            final String llTitle = bundle.getString("ll_title");
            final String message = bundle.getString("message");
            final String msgCenterTitle = bundle.getString("ll_mc_listing_title");
            // The Message Center listing text wins when present. Otherwise the title falls back to
            // ll_title and the summary to the message text.
            final String title = !TextUtils.isEmpty(msgCenterTitle) ? msgCenterTitle : llTitle;

            final String msgCenterSummary = bundle.getString("ll_mc_listing_summary");

            final String summary = !TextUtils.isEmpty(msgCenterSummary) ? msgCenterSummary : message;

            // Bundle.getLong returns 0 for a missing or non-long key. An absent ca or cr therefore
            // yields campaign id 0 and abTest "0".
            final MCPushCampaign.Builder builder = new MCPushCampaign.Builder()
                    .setCampaignId(bundle.getLong("ca"))
                    .setTitle(title)
                    .setSummary(summary)
                    .setDeeplinkUrl(bundle.getString("ll_deep_link_url"))
                    .setRead(false)
                    .setAbTest(Long.toString(bundle.getLong("cr")))
                    .setSchemaVersion(1L)
                    .setAttributes(getPushAttributes(bundle))
                    .setReceivedDate(System.currentTimeMillis());

            push = builder.build();
        }

        return push;
    }

    /**
     * Refreshes the cache of push campaigns for display in the Message Center.
     *
     * <p>
     *     The refreshed push campaigns are passed to the given listener on the main thread.
     * </p>
     */
    void refreshPushCampaigns(MCPushRefreshListener pushCallback) {
        queueMessage(obtainMessage(MESSAGE_REFRESH_PUSH_CAMPAIGNS, pushCallback));
    }

    /**
     * Gets unread messages count.
     *
     * @return number of unread messages
     */
    int getMCPushCampaignsUnreadCount() {

        // Counts unread, unexpired rows on the handler thread, and returns 0 if the work fails.
        return getFutureValue(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                int count = 0;
                for (MCPushCampaign m : messageCenterDao._getPushCampaigns()) {
                    if (!m.isRead() && !_isPushExpired(m)) {
                        count++;
                    }
                }

                return count;
            }
        }, 0);
    }

    /**
     * Removes all campaigns.
     */
    void removeAllPushes() {
        queueMessage(obtainMessage(MESSAGE_REMOVE_ALL_PUSHES));
    }

    /**
     * Checks if push has no content (title/summary).
     *
     * @return true if both the title and the summary of the push campaign are empty
     */
    private boolean hasNoContent(@NonNull MCPushCampaign mcPushCampaign) {
        return TextUtils.isEmpty(mcPushCampaign.getTitle()) && TextUtils.isEmpty(mcPushCampaign.getSummary());
    }

    /**
     * Copies every extra not in PUSH_CAMPAIGNS_TABLE_KEYS as a string. A null extra becomes the
     * text "null".
     */
    private Map<String, String> getPushAttributes(Bundle intentExtras) {
        final Map<String, String> attributes = new HashMap<>();

        for (String key : intentExtras.keySet()) {
            if (!Constants.PUSH_CAMPAIGNS_TABLE_KEYS.contains(key)) {
                attributes.put(key, String.valueOf(intentExtras.get(key)));
            }
        }

        return attributes;
    }


    /*
     * MCCampaign handling
     */

    List<MCCampaign> getMCCampaigns() {
        // Blocks through getPushCampaigns, so the same rule against main-thread calls applies.
        return getSortedMCCampaigns(Localytics.getInboxCampaigns(), getPushCampaigns());
    }

    /**
     * Push campaigns are read first, and the inbox refresh starts from their callback. The
     * callback then receives both lists merged.
     */
    void refreshMessageCenterCampaigns(final MessageCenterRefreshListener callback) {
        refreshPushCampaigns(new MCPushRefreshListener() {
            @Override
            public void localyticsRefreshedPushCampaigns(final List<MCPushCampaign> pushCampaigns) {
                Localytics.refreshInboxCampaigns(new InboxRefreshListener() {
                    @Override
                    public void localyticsRefreshedInboxCampaigns(List<InboxCampaign> inboxCampaigns) {
                        final List<MCCampaign> mcCampaigns = getSortedMCCampaigns(inboxCampaigns, pushCampaigns);
                        callback.localyticsRefreshedMessageCenterCampaigns(mcCampaigns);
                    }
                });
            }
        });
    }

    List<MCCampaign> getSortedMCCampaigns(List<InboxCampaign> inboxCampaigns, List<MCPushCampaign> pushCampaigns) {
        final List<MCCampaign> mcCampaigns = new ArrayList<>();

        for (MCPushCampaign pushCampaign : pushCampaigns) {
            mcCampaigns.add(new MCCampaign(pushCampaign));
        }

        for (InboxCampaign inboxCampaign : inboxCampaigns) {
            mcCampaigns.add(new MCCampaign(inboxCampaign));
        }

        // The final order comes from mcCampaignDateSort, not from the append order above.
        MessageCenterAdapter.mcCampaignDateSort(mcCampaigns);

        return mcCampaigns;
    }

    /**
     * A push counts as expired unless it has a parseable expiration date after today.
     */
    private boolean _isPushExpired(MCPushCampaign pushCampaign) {
        boolean isPushValid = false;

        final String expirationDateString = pushCampaign.getAttributes().get("ll_mc_expiration_date");

        if (!TextUtils.isEmpty(expirationDateString)) {
            final Date expirationDate = _parseDate(expirationDateString);
            // Today is formatted and reparsed so it lands at midnight, like a parsed expiration
            // date. An expiration equal to today's date is not after today and counts as expired;
            // tomorrow's date keeps the push.
            final Date todaysDate = _parseDate(dateFormat.format(new Date()));

            if (expirationDate != null && todaysDate != null && expirationDate.after(todaysDate)) {
                isPushValid = true;
            }
        }

        return !isPushValid;
    }

    private Date _parseDate(String date) {
        Date parsedDate = null;

        try {
            // A ParseException yields null, which _isPushExpired treats as expired.
            parsedDate = dateFormat.parse(date);
        } catch (ParseException e) {
            Log.e("Localytics", String.format("Failed to parse date format: %s", e));
        }

        return parsedDate;

    }

    /**
     * A push is kept only when message_center is "1" or "true" in any case and t is not "control".
     * A missing message_center means it is ignored.
     */
    private boolean _ignorePush(Bundle intentExtras) {
        boolean shouldIgnorePush = true;

        final String messageCenterString = intentExtras.getString("message_center");

        if (messageCenterString != null && (messageCenterString.equalsIgnoreCase("1") || messageCenterString.equalsIgnoreCase("true"))) {
            final String controlGroupString = intentExtras.getString("t");
            shouldIgnorePush = controlGroupString != null && controlGroupString.equalsIgnoreCase("control");
        }

        return shouldIgnorePush;
    }

    @Override
    public void localyticsDidTagEvent(String event, Map<String, String> attributes, long customerValueIncrease) {
        // Both login and logout clear every stored push through the handler queue.
        if ((event.equalsIgnoreCase("Localytics Logged In") || event.equalsIgnoreCase("Localytics Logged Out"))) {
            removeAllPushes();
        }
    }

    @Override
    public void localyticsSessionWillOpen(boolean firstEver, boolean firstSession, boolean upgrade) {

    }

    @Override
    public void localyticsSessionDidOpen(boolean firstEver, boolean firstSession, boolean upgrade) {

    }

    @Override
    public void localyticsSessionWillClose() {

    }
}
