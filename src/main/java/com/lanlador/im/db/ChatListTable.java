package com.lanlador.im.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.briviria.db.DBInterface;
import com.briviria.utils.Logger;
import com.exam.shuo.commonlib.utils.DateTimeUtil;
import com.lanlador.im.dao.ChatDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One row per conversation, keyed by the unique src.
 */
public class ChatListTable {
    private static final String TABLE_NAME = "ChatList";
    /**
     * An unreadCount of -1 means one new message. A new row stores it as 1. An existing row stores
     * the saved count plus one, through update.
     */
    public int addOrUpdateChat(ChatDao dao) {
        long count = getSourceCount(dao.src);
        if (count == 0) {
            if (dao.unreadCount == -1) {
                dao.unreadCount = Math.abs(dao.unreadCount);
            }
            return addChat(dao) ? 1 : 0;
        } else {
            return update(dao);
        }
    }

    public boolean addChat(ChatDao dao) {
        return DBManager.getInstance().getSlaveDB().insert(TABLE_NAME, toContentValues(dao)) > 0;
    }

    /**
     * Any negative unreadCount adds one to the saved count. For example, a saved count of 3
     * becomes 4. When no row exists, getUnreadMessageCount returns -1, so the result is 0.
     */
    public int update(ChatDao dao) {
        if (dao.unreadCount < 0) {
            int count = getUnreadMessageCount(dao.src);
            dao.unreadCount = count + 1;
        }

        ContentValues cv = toContentValues(dao);
        // Fields left out by toContentValues keep their saved values.
        return DBManager.getInstance().getSlaveDB().update(TABLE_NAME, cv, String.format("src='%s'", escapeSql(dao.src)));
    }

    public boolean updateLastMsg(String src, String lastMsg) {
        String sql = String.format("update %s set lastMsg='%s' where src='%s'", TABLE_NAME, escapeSql(lastMsg), escapeSql(src));
        Logger.d("updateLastMsg","sql="+sql);
        return DBManager.getInstance().getSlaveDB().execute(sql);
    }
    public boolean updateName(String name, String src) {
        String sql = String.format("update %s set name='%s' where src='%s'", TABLE_NAME, escapeSql(name), escapeSql(src));
        return DBManager.getInstance().getSlaveDB().execute(sql);
    }

    /**
     * Returns the first matching row, or -1 when none is found. Because src is unique, there is at
     * most one row.
     */
    public int getUnreadMessageCount(String src) {
        String sql = String.format("select unreadCount from %s where src='%s';", TABLE_NAME, escapeSql(src));
        Cursor cursor = DBManager.getInstance().getSlaveDB().query(sql, null);
        if (cursor != null && !cursor.isClosed()) {
            while (cursor.moveToNext()) {
                int count = cursor.getInt(cursor.getColumnIndex("unreadCount"));
                cursor.close();
                return count;
            }
        }
        return -1;
    }

    private long getSourceCount(String src) {
        String sql = String.format("select count(src) from %s where src='%s'", TABLE_NAME, escapeSql(src));
        Cursor cursor = DBManager.getInstance().getSlaveDB().query(sql, null);
        if (cursor != null && !cursor.isClosed()) {
            cursor.moveToFirst();
            long count = cursor.getLong(0);
            cursor.close();
            return count;
        }
        return 0;
    }

    public boolean deleteChat(String src) {
        if (TextUtils.isEmpty(src)) {
            return false;
        }

        String sql = String.format("delete from %s where src='%s'", TABLE_NAME, escapeSql(src));
        return DBManager.getInstance().getSlaveDB().execute(sql);
    }


    public List<ChatDao> getLatestChats(int offset, int limit) {
        // Contact name, owner, chatType and headUrl come from Contacts. They read null when the
        // src has no contact row.
        String sql = String.format(Locale.getDefault(), "select a.*, b.name,b.owner,b.chatType,b.headUrl from %s as a left outer join Contacts as b on a.src = b.src order by timestamp desc limit %d offset %d;", TABLE_NAME, limit, offset);

        List<ChatDao> result = new ArrayList<>();
        // Returns an empty list when the user database cannot be reached.
        if (DBManager.getInstance().getSlaveDB()==null){
            return result;
        }

        DBInterface dbInterface = DBManager.getInstance().getSlaveDB();
        Cursor cursor = dbInterface.query(sql, null);

        if (cursor != null && !cursor.isClosed()) {
            while (cursor.moveToNext()) {
                ChatDao dao = fromCursor(cursor);
                result.add(dao);
            }
            cursor.close();
        }
        return result;
    }

    // Doubles single quotes so a value can sit inside an SQL string literal.
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    private static ChatDao fromCursor(Cursor cursor) {
        ChatDao dao = new ChatDao();
        dao.name = cursor.getString(cursor.getColumnIndex("name"));
        dao.owner = cursor.getString(cursor.getColumnIndex("owner"));
        dao.type = cursor.getInt(cursor.getColumnIndex("chatType"));
        dao.src = cursor.getString(cursor.getColumnIndex("src"));
        dao.lastMsg = cursor.getString(cursor.getColumnIndex("lastMsg"));
        dao.msgType = cursor.getInt(cursor.getColumnIndex("msgType"));
        dao.unreadCount = cursor.getInt(cursor.getColumnIndex("unreadCount"));
        dao.timestamp = cursor.getString(cursor.getColumnIndex("timestamp"));
        dao.headUrl = cursor.getString(cursor.getColumnIndex("headUrl"));
        return dao;
    }

    /**
     * Leaves out empty strings and negative msgType or unreadCount, so an update keeps the saved
     * values. The timestamp is always written and defaults to the current date-time text.
     */
    private static ContentValues toContentValues(ChatDao dao) {
        ContentValues cv = new ContentValues();
        if (!TextUtils.isEmpty(dao.src)) {
            cv.put("src", dao.src);
        }
        if (!TextUtils.isEmpty(dao.lastMsg)) {
            cv.put("lastMsg", dao.lastMsg);
        }

        if (dao.msgType >= 0) {
            cv.put("msgType", dao.msgType);
        }

        if (dao.unreadCount >= 0) {
            cv.put("unreadCount", dao.unreadCount);
        }
        cv.put("timestamp", TextUtils.isEmpty(dao.timestamp)?DateTimeUtil.getCurrentDataAndTime():dao.timestamp);
        return cv;
    }


    public static String getCreateTableSQL(){
        return "create table if not exists ChatList(" +
                "id integer primary key autoincrement, " +
                "src text unique, lastMsg text, msgType int, " +
                "sex int, unreadCount int, timestamp char(20) " +
                ");";
    }

}
