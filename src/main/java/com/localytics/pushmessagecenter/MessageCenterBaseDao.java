package com.localytics.pushmessagecenter;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * Base dao holding a writable connection to the message center database
 */
class MessageCenterBaseDao
{
    private Context mContext;

    private MCDatabaseHelper mcDatabaseHelper;

    /**
     * This is null after close() until open() runs again.
     */
    protected SQLiteDatabase database;

    /**
     * Open a connection using the database helper
     *
     * @param context the context used to obtain the database helper
     */
    public MessageCenterBaseDao(final Context context)
    {
        mContext = context;

        // Open a writable database connection
        mcDatabaseHelper = MCDatabaseHelper.getHelper(mContext);
        // The connection opens at construction. getWritableDatabase can throw SQLException out of
        // the constructor.
        open();
    }

    /**
     * Open a connection if the connection was closed.
     *
     * @throws SQLException if the database cannot be opened for writing
     */
    public void open() throws SQLException
    {
        // close() keeps the helper reference, so reopening after close reuses the same helper.
        // This branch only covers a null helper.
        if (mcDatabaseHelper == null)
        {
            mcDatabaseHelper = MCDatabaseHelper.getHelper(mContext);
        }
        database = mcDatabaseHelper.getWritableDatabase();
    }

    public void close()
    {
        // The helper is closed, not just this reference dropped. Call open() before using database
        // again.
        mcDatabaseHelper.close();
        database = null;
    }
}
