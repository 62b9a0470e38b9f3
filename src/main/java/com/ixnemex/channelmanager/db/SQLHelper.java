/*
 * Opens channel.db at schema version 1 and creates the channel table the first time the database
 * is created.
 */
package com.ixnemex.channelmanager.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "channel.db";
    public static final String TABLE_CHANNEL = "channel";

    public SQLHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is the only key. The orderid and flag columns are plain INTEGERs that ChannelManage
        // reads back as strings and parses.
        db.execSQL("CREATE TABLE " + TABLE_CHANNEL + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "cat_id INTEGER, alias TEXT, orderid INTEGER, isselected INTEGER, istk INTEGER, isplant INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
