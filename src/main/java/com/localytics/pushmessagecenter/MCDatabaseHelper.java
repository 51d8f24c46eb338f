/*
 * Opens the SQLite store that the push message center keeps for campaigns. Creation goes through
 * one process-wide SQLiteOpenHelper. It builds a campaign table and an attribute table, and each
 * attribute row points back at its campaign through a push id reference. SQLiteOpenHelper runs
 * onCreate only when the database file does not exist yet.
 */
package com.localytics.pushmessagecenter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.localytics.pushmessagecenter.MessageCenterDao.PushCampaignAttributesV3Columns;
import com.localytics.pushmessagecenter.MessageCenterDao.PushCampaignV3Columns;

/**
 * The push message center database: one table of push campaigns and one of their attributes.
 */
class MCDatabaseHelper extends SQLiteOpenHelper
{
    private static final String DATABASE_NAME = "com.localytics.pushmessagecenter.sqlite";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on an existing database, and
     * onUpgrade changes nothing, so the tables would stay as they were created.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Created lazily by getHelper and then kept for the lifetime of the process.
     */
    private static MCDatabaseHelper sHelper;

    private MCDatabaseHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * One helper for the process, so every dao shares the same connection.
     */
    static synchronized MCDatabaseHelper getHelper(Context context)
    {
        if (sHelper == null)
        {
            // The helper holds the application context rather than the caller's context, so a
            // helper that lives for the whole process does not keep an activity alive.
            sHelper = new MCDatabaseHelper(context.getApplicationContext());
        }
        return sHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // push_id is the rowid, so the id that insert() returns is the one stored as push_id_ref.
        db.execSQL("CREATE TABLE " + PushCampaignV3Columns.TABLE_NAME + " ("
                + PushCampaignV3Columns.PUSH_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + PushCampaignV3Columns.CAMPAIGN_ID + " INTEGER, "
                + PushCampaignV3Columns.TITLE + " TEXT, "
                + PushCampaignV3Columns.SUMMARY + " TEXT, "
                + PushCampaignV3Columns.DEEPLINK_URL + " TEXT, "
                + PushCampaignV3Columns.READ + " INTEGER, "
                + PushCampaignV3Columns.RECEIVED_DATE + " INTEGER, "
                + PushCampaignV3Columns.SCHEMA_VERSION + " INTEGER, "
                + PushCampaignV3Columns.AB_TEST + " TEXT)");
        // Attribute rows refer to their campaign through push_id_ref alone. No foreign key or
        // index is declared, so only the code that writes these rows keeps the link consistent.
        db.execSQL("CREATE TABLE " + PushCampaignAttributesV3Columns.TABLE_NAME + " ("
                + PushCampaignAttributesV3Columns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + PushCampaignAttributesV3Columns.KEY + " TEXT, "
                + PushCampaignAttributesV3Columns.VALUE + " TEXT, "
                + PushCampaignAttributesV3Columns.PUSH_ID_REF + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // There is only the first version so far.
    }
}
