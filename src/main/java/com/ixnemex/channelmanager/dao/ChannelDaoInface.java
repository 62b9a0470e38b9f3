/*
 * Declares channel cache storage: add a ChannelItem, update or delete by where clause and
 * arguments, read one row or a list of rows as string maps, and clear the feed table.
 */
package com.ixnemex.channelmanager.dao;

import android.content.ContentValues;

import com.ixnemex.channelmanager.bean.ChannelItem;

import java.util.List;
import java.util.Map;

public interface ChannelDaoInface {
	
	public boolean addCache(ChannelItem model);
	
	public boolean updateCache(ContentValues values, String whereClause,String[] whereArgs);
	
	public boolean deleteCache(String whereClause,String[] whereArgs);
	
	public Map<String, String> viewCache(String sql,String[] selectionArgs);
	
	public List<Map<String, String>> listCache(String sql, String[] selectionArgs);
	
	public void clearFeedTable();

}
