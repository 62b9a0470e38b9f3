/*
 * Moves ChannelItem rows to and from the channel table in SQLHelper's database. Insert, update and
 * delete go through the writable database and report success as a boolean. Reads run raw SQL and
 * turn each row into a map from column name to string value, and viewCache keeps only the first
 * such map. clearFeedTable empties the table, which ChannelManage relies on before every save.
 */
package com.ixnemex.channelmanager.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnemex.channelmanager.bean.ChannelItem;
import com.ixnemex.channelmanager.db.SQLHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelDao implements ChannelDaoInface {
    private SQLHelper helper;

    public ChannelDao(SQLHelper helper) {
        this.helper = helper;
    }

    @Override
    public boolean addCache(ChannelItem model) {
        ContentValues values = new ContentValues();
        // These columns match SQLHelper's CREATE TABLE. id is left out so SQLite assigns it.
        values.put("cat_id", model.getCat_id());
        values.put("alias", model.getAlias());
        values.put("orderid", model.getOrderid());
        values.put("isselected", model.getIsselected());
        values.put("istk", model.getIstk());
        values.put("isplant", model.getIsplant());
        // SQLiteDatabase.insert returns -1 on failure, so true means a row was written.
        return helper.getWritableDatabase().insert(SQLHelper.TABLE_CHANNEL, null, values) != -1;
    }

    @Override
    public boolean updateCache(ContentValues values, String whereClause, String[] whereArgs) {
        // Returns true only if at least one row matched the where clause.
        return helper.getWritableDatabase().update(SQLHelper.TABLE_CHANNEL, values, whereClause, whereArgs) > 0;
    }

    @Override
    public boolean deleteCache(String whereClause, String[] whereArgs) {
        // Returns true only if at least one row was deleted.
        return helper.getWritableDatabase().delete(SQLHelper.TABLE_CHANNEL, whereClause, whereArgs) > 0;
    }

    /**
     * The first row of the query, or an empty map when there is none.
     */
    @Override
    public Map<String, String> viewCache(String sql, String[] selectionArgs) {
        List<Map<String, String>> list = listCache(sql, selectionArgs);
        // The whole query runs and is collected even though only the first row is used.
        return list.isEmpty() ? new HashMap<String, String>() : list.get(0);
    }

    @Override
    public List<Map<String, String>> listCache(String sql, String[] selectionArgs) {
        List<Map<String, String>> list = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().rawQuery(sql, selectionArgs);
        while (cursor.moveToNext()) {
            Map<String, String> map = new HashMap<>();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                // getString reads every column as text, so numbers come back as decimal strings
                // and SQL NULL comes back as null.
                map.put(cursor.getColumnName(i), cursor.getString(i));
            }
            list.add(map);
        }
        // The cursor is closed after the loop, and the collected strings outlive it.
        cursor.close();
        return list;
    }

    @Override
    public void clearFeedTable() {
        // A null where clause deletes every row. SQLite does not reset the AUTOINCREMENT counter,
        // so new ids keep rising.
        helper.getWritableDatabase().delete(SQLHelper.TABLE_CHANNEL, null, null);
    }
}
