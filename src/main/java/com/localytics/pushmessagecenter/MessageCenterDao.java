/*
 * Stores, reads, updates and deletes Message Center push campaigns in two SQLite tables: one row
 * per campaign in push_campaigns, and one row per key/value pair in push_campaign_attributes,
 * linked by push_id_ref. All work goes through the database handle inherited from
 * MessageCenterBaseDao. Reads rebuild MCPushCampaign objects with MCPushCampaign.Builder and run
 * one extra attribute query for each campaign row. Saving takes two calls: the id returned by
 * _savePushCampaign is what the caller passes to _savePushCampaignAttributes, and the deletes
 * clear rows from both tables.
 */
package com.localytics.pushmessagecenter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.provider.BaseColumns;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** This class encapsulates all direct database operations (SELECT, INSERT, etc;) associated with
 * the Localytics Push Message Center. Instances of this class are not intended to be used
 * directly by developers of the Push Message Center SDK; the management tasks of persisting
 * the MCPushCampaign objects to the database should be managed via the {@link MessageCenterManager}.
 *
 */
class MessageCenterDao extends MessageCenterBaseDao {

    MessageCenterDao(Context context) {
        super(context);
    }

    /**
     * Inserts one campaign row built from the campaign's fields and returns the result of
     * SQLiteDatabase.insert, which is the new row id or -1 on failure. Attributes are not written
     * here; MessageCenterManager passes the returned id on to _savePushCampaignAttributes.
     */
    long _savePushCampaign(MCPushCampaign mcPushCampaign) {
        final ContentValues values = new ContentValues();
        values.put(PushCampaignV3Columns.TITLE, mcPushCampaign.getTitle());
        values.put(PushCampaignV3Columns.SUMMARY, mcPushCampaign.getSummary());
        values.put(PushCampaignV3Columns.CAMPAIGN_ID, Long.valueOf(mcPushCampaign.getCampaignId()));
        values.put(PushCampaignV3Columns.DEEPLINK_URL, mcPushCampaign.getDeeplinkUrl());
        // The read flag is stored as an integer, 1 for read and 0 for unread, and the readers turn
        // it back into a boolean with "> 0".
        values.put(PushCampaignV3Columns.READ, mcPushCampaign.isRead() ? 1 : 0);
        values.put(PushCampaignV3Columns.RECEIVED_DATE, mcPushCampaign.getReceivedDate());
        values.put(PushCampaignV3Columns.SCHEMA_VERSION, mcPushCampaign.getSchemaVersion());
        values.put(PushCampaignV3Columns.AB_TEST, mcPushCampaign.getAbTest());

        return database.insert(PushCampaignV3Columns.TABLE_NAME, null, values);
    }

    /**
     * Loads every campaign row with no filter or ordering, so expiry checks and sorting are left
     * to the caller. An empty table yields an empty list.
     */
    List<MCPushCampaign> _getPushCampaigns() {
        List<MCPushCampaign> pushes = new ArrayList<>();

        Cursor cursor = null;

        try {
            cursor = database.rawQuery("SELECT * FROM " + PushCampaignV3Columns.TABLE_NAME, null);

            while (cursor.moveToNext()) {

                long pushId = cursor.getLong(cursor.getColumnIndexOrThrow(PushCampaignV3Columns.PUSH_ID));

                // Each row triggers its own attribute query, so N campaigns cost N+1 queries.
                final MCPushCampaign.Builder builder = new MCPushCampaign.Builder().setPushId(pushId)
                        .setCampaignId(cursor.getLong(cursor.getColumnIndexOrThrow(PushCampaignV3Columns.CAMPAIGN_ID)))
                        .setTitle(cursor.getString(cursor.getColumnIndexOrThrow(PushCampaignV3Columns.TITLE)))
                        .setSummary(cursor.getString(cursor.getColumnIndexOrThrow(PushCampaignV3Columns.SUMMARY)))
                        .setDeeplinkUrl(cursor.getString(cursor.getColumnIndexOrThrow(PushCampaignV3Columns.DEEPLINK_URL)))
                        .setRead(cursor.getInt(cursor.getColumnIndexOrThrow(PushCampaignV3Columns.READ)) > 0)
                        .setReceivedDate(cursor.getLong(cursor.getColumnIndexOrThrow(PushCampaignV3Columns.RECEIVED_DATE)))
                        .setAbTest(cursor.getString(cursor.getColumnIndexOrThrow(PushCampaignV3Columns.AB_TEST)))
                        .setSchemaVersion(cursor.getInt(cursor.getColumnIndexOrThrow(PushCampaignV3Columns.SCHEMA_VERSION)))
                        .setAttributes(_getPushCampaignAttributes(pushId));

                /* Add the PushCampaign to the list */
                pushes.add(builder.build());
            }

        } finally {

            // Closing in finally releases the cursor even when getColumnIndexOrThrow throws
            // IllegalArgumentException for a missing column.
            if (cursor != null) {
                cursor.close();
            }

        }

        return pushes;
    }

    /**
     * Changes only the read column of the row whose push_id matches. It returns true only when
     * exactly one row changed, so an unknown id gives false rather than an error.
     */
    boolean _setPushCampaignRead(long pushId, boolean read) {
        final ContentValues values = new ContentValues(1);
        values.put(PushCampaignV3Columns.READ, read);

        final int rows = database.update(PushCampaignV3Columns.TABLE_NAME, values, String.format("%s = ?", PushCampaignV3Columns.PUSH_ID),
                new String[]{Long.toString(pushId)});

        return rows == 1;
    }

    /**
     * Writes one attribute row per map entry, each pointing back to its campaign through
     * push_id_ref. A null map writes nothing, and an empty map loops zero times.
     */
    void _savePushCampaignAttributes(long pushId, Map<String, String> attributes) {

        if (attributes != null) {

            try {

                for (String key : attributes.keySet()) {
                    ContentValues values = new ContentValues(attributes.size() + 1);
                    values.put(PushCampaignAttributesV3Columns.KEY, key);
                    values.put(PushCampaignAttributesV3Columns.VALUE, attributes.get(key));
                    values.put(PushCampaignAttributesV3Columns.PUSH_ID_REF, pushId);

                    final long id = database.insert(PushCampaignAttributesV3Columns.TABLE_NAME, null, values);
                    // A failed insert is logged and the loop moves on to the next key, so a
                    // campaign can be left with only some of its attributes.
                    if (id <= 0) {
                        Log.e("Localytics", String.format("Failed to insert attributes for push ID: %s", String.valueOf(pushId)));
                    }
                }

            } catch (ClassCastException e) {
                // A ClassCastException ends the loop at the failing key, and the rows already
                // inserted stay in place.
                Log.e("Localytics", String.format("Cannot parse push attributes : %s", attributes.toString()), e);
            }

        }
    }

    /**
     * Collects every attribute row whose push_id_ref equals pushId into a map. No matching rows
     * give an empty map, and if two rows share a key, the one read later wins.
     */
    private Map<String, String> _getPushCampaignAttributes(long pushId) {
        final Map<String, String> attributes = new HashMap<>();
        Cursor cursor = null;

        try {

            final SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            builder.setTables(PushCampaignAttributesV3Columns.TABLE_NAME);

            // The id is bound as a selection argument rather than placed in the SQL text, and a
            // null column list returns all columns.
            cursor = builder.query(database, null, String.format("%s = ?", PushCampaignAttributesV3Columns.PUSH_ID_REF), new String[]{Long.toString(pushId)}, null, null, null);

            while (cursor.moveToNext()) {
                attributes.put(cursor.getString(cursor.getColumnIndexOrThrow(PushCampaignAttributesV3Columns.KEY)),
                        cursor.getString(cursor.getColumnIndexOrThrow(PushCampaignAttributesV3Columns.VALUE)));
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return attributes;
    }

    /**
     * Finds a saved campaign with exactly the same title and summary, which the manager uses to
     * replace duplicates. It returns null when either value is null or both are empty. Because &&
     * binds tighter than ||, a title "" with a summary "Hi" still runs the query. Only the first
     * matching row is returned.
     */
    MCPushCampaign _getDuplicateCampaign(String campaignTitle, String campaignSummary) {
        if (campaignTitle == null || campaignSummary == null || campaignTitle.isEmpty() && campaignSummary.isEmpty()) {
            return null;
        }

        MCPushCampaign pushCampaign = null;
        Cursor cursor = null;
        try {
            final String query = String.format("SELECT * FROM %s WHERE %s = ? AND %s = ?", PushCampaignV3Columns.TABLE_NAME,
                                               PushCampaignV3Columns.TITLE, PushCampaignV3Columns.SUMMARY);
            cursor = database.rawQuery(query, new String[]{campaignTitle, campaignSummary});

            // On a fresh cursor, moveToNext moves to the first row, so when nothing matches,
            // pushCampaign stays null.
            if (cursor.moveToNext()) {
                long pushId = cursor.getLong(cursor.getColumnIndexOrThrow(PushCampaignV3Columns.PUSH_ID));
                pushCampaign = new MCPushCampaign.Builder().setPushId(pushId)
                        .setCampaignId(cursor.getLong(cursor.getColumnIndexOrThrow(PushCampaignV3Columns.CAMPAIGN_ID)))
                        .setTitle(cursor.getString(cursor.getColumnIndexOrThrow(PushCampaignV3Columns.TITLE)))
                        .setSummary(cursor.getString(cursor.getColumnIndexOrThrow(PushCampaignV3Columns.SUMMARY)))
                        .setDeeplinkUrl(cursor.getString(cursor.getColumnIndexOrThrow(PushCampaignV3Columns.DEEPLINK_URL)))
                        .setRead(cursor.getInt(cursor.getColumnIndexOrThrow(PushCampaignV3Columns.READ)) > 0)
                        .setReceivedDate(cursor.getLong(cursor.getColumnIndexOrThrow(PushCampaignV3Columns.RECEIVED_DATE)))
                        .setAbTest(cursor.getString(cursor.getColumnIndexOrThrow(PushCampaignV3Columns.AB_TEST)))
                        .setSchemaVersion(cursor.getInt(cursor.getColumnIndexOrThrow(PushCampaignV3Columns.SCHEMA_VERSION)))
                        .setAttributes(_getPushCampaignAttributes(pushId)).build();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return pushCampaign;
    }

    /**
     * Deletes the campaign row, then its attribute rows. An SQLException is logged rather than
     * thrown and no result is returned, so a missing id goes unnoticed.
     */
    void _removePushCampaign(long pushId) {
        try {
            final String whereClause = String.format("%s = ?", PushCampaignV3Columns.PUSH_ID);
            database.delete(PushCampaignV3Columns.TABLE_NAME, whereClause, new String[]{Long.toString(pushId)});
            database.delete(PushCampaignAttributesV3Columns.TABLE_NAME,
                            String.format("%s = ?", PushCampaignAttributesV3Columns.PUSH_ID_REF), new String[]{Long.toString(pushId)});
        } catch (SQLException e) {
            Log.e("Localytics", "Failed to remove push", e);
        }
    }

    /**
     * A null where clause makes each delete remove every row, which empties both tables.
     */
    void _removeAllPushes() {
        try {
            database.delete(PushCampaignV3Columns.TABLE_NAME, null, null);
            database.delete(PushCampaignAttributesV3Columns.TABLE_NAME, null, null);
        } catch (SQLException e) {
            Log.e("Localytics", "Failed to remove pushes", e);
        }
    }

    /**
     * Table and column names for the campaign table. The private constructor throws, so the class
     * is used only for its constants. BaseColumns adds the standard _id and _count names.
     */
    static final class PushCampaignV3Columns implements BaseColumns {
        /**
         * Private constructor - Class is uninstantiable and cannot be extended.
         */
        private PushCampaignV3Columns() { throw new UnsupportedOperationException("This class is non-instantiable"); }

        static final String TABLE_NAME       = "push_campaigns";
        static final String PUSH_ID          = "push_id";
        static final String CAMPAIGN_ID      = "campaign_id";
        static final String TITLE            = "title";
        static final String SUMMARY          = "summary";
        static final String DEEPLINK_URL     = "deeplink_url";
        static final String READ             = "read";
        static final String RECEIVED_DATE    = "received_date";
        static final String SCHEMA_VERSION   = "schema_version";
        static final String AB_TEST          = "ab_test";
    }

    /**
     * Column names for attribute rows; push_id_ref holds the push id of the owning campaign and is
     * matched by the queries above.
     */
    static final class PushCampaignAttributesV3Columns implements BaseColumns {
        /**
         * Private constructor - Class is uninstantiable and cannot be extended.
         */
        private PushCampaignAttributesV3Columns() { throw new UnsupportedOperationException("This class is non-instantiable"); }

        static final String TABLE_NAME    = "push_campaign_attributes";
        static final String KEY           = "key";
        static final String VALUE         = "value";
        static final String PUSH_ID_REF   = "push_id_ref";
    }
}
