/*
 * Reads and writes the channel table through a ChannelDao. Channels are split into the user's
 * (isselected 1) and the rest (0), each ordered by orderid. One static instance is shared, so a
 * load and a later save act on the same DAO. The first read of an empty table seeds it from
 * MainOneFragment.topNewsItems before reading back. Every save clears the table and reinserts both
 * lists with orderids renumbered from 0.
 */
package com.ixnemex.channelmanager.bean;

import com.garvevio.daquan.fragment.one.MainOneFragment;
import com.ixnemex.channelmanager.dao.ChannelDao;
import com.ixnemex.channelmanager.db.SQLHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChannelManage {
    /**
     * The instance is static so that ChannelActivity's load in onCreate and its save on back reach
     * the same object.
     */
    private static ChannelManage manage;
    private SQLHelper helper;
    private ChannelDao dao;

    private ChannelManage(SQLHelper helper) {
        this.helper = helper;
        this.dao = new ChannelDao(helper);
    }

    /**
     * One instance, made anew only when another helper is passed (a new application instance).
     */
    public static ChannelManage getManage(SQLHelper helper) {
        if (manage == null || manage.helper != helper) {
            manage = new ChannelManage(helper);
        }
        return manage;
    }

    public ArrayList<ChannelItem> getUserChannel() {
        return getChannel(1);
    }

    public ArrayList<ChannelItem> getOtherChannel() {
        return getChannel(0);
    }

    /**
     * Rewrites the table: the user's channels with isselected 1, the others with 0, each with its
     * position in its list as orderid.
     */
    public void saveChannel(List<ChannelItem> userList, List<ChannelItem> otherList) {
        // Clearing first means a channel left out of both lists drops out of the table.
        dao.clearFeedTable();
        save(userList, 1);
        save(otherList, 0);
    }

    private void save(List<ChannelItem> list, int selected) {
        for (int i = 0; i < list.size(); i++) {
            ChannelItem item = list.get(i);
            // The passed items are changed in place, so after a save the caller's objects carry
            // the new orderid and flag.
            item.setOrderid(i);
            item.setIsselected(selected);
            dao.addCache(item);
        }
    }

    /**
     * An empty table is first filled from the server's channels (推荐 first); while they have not
     * arrived, the lists stay empty.
     */
    private ArrayList<ChannelItem> getChannel(int selected) {
        ArrayList<ChannelItem> list = new ArrayList<>();
        // viewCache returns an empty map when the query finds no row, and that is how an empty
        // table is detected.
        if (dao.viewCache("SELECT id FROM " + SQLHelper.TABLE_CHANNEL + " LIMIT 1", null).isEmpty()) {
            // Nothing is written until the server's channel list exists, so a later call can still
            // seed the table.
            if (MainOneFragment.topNewsItems == null) {
                return list;
            }
            List<ChannelItem> userList = new ArrayList<>();
            List<ChannelItem> otherList = new ArrayList<>();
            // Items whose flag equals 1 go to the user list and all others to the other list,
            // keeping their order, which save turns into orderids 0, 1, 2 and so on.
            for (ChannelItem item : MainOneFragment.topNewsItems) {
                (Integer.valueOf(1).equals(item.getIsselected()) ? userList : otherList).add(item);
            }
            // Both lists are seeded in one save, so the user and other reads from ChannelActivity
            // see the same stored rows.
            saveChannel(userList, otherList);
        }
        // The flag is bound as a string parameter, and the rows come back as string maps, so the
        // numeric columns are parsed below.
        for (Map<String, String> map : dao.listCache("SELECT * FROM " + SQLHelper.TABLE_CHANNEL
                + " WHERE isselected = ? ORDER BY orderid", new String[]{String.valueOf(selected)})) {
            ChannelItem item = new ChannelItem();
            item.setCat_id(Integer.valueOf(map.get("cat_id")));
            item.setAlias(map.get("alias"));
            item.setOrderid(Integer.valueOf(map.get("orderid")));
            // The flag comes from the query argument, since only rows matching it are returned.
            item.setIsselected(selected);
            item.setIstk(Integer.parseInt(map.get("istk")));
            item.setIsplant(Integer.parseInt(map.get("isplant")));
            list.add(item);
        }
        return list;
    }
}
