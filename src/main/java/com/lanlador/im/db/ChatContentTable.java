/*
 * Stores the messages of one conversation in its own table of the per-user slave database, which
 * it reaches through DBManager. The constructor turns src into a quoted table name and creates
 * that table if needed, and every later method builds its SQL string against that name, quoting
 * values with escapeSql. Reads join the Contacts table on src to add each sender's headUrl.
 * fromCursor maps each joined row back to a ChatContentDao, and toContentValues does the reverse
 * for inserts.
 */
package com.lanlador.im.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.briviria.utils.Logger;
import com.briviria.utils.Preconditions;
import com.exam.shuo.commonlib.utils.DateTimeUtil;
import com.lanlador.im.dao.ChatContentDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChatContentTable {
    private static final String TAG = "ChatContentTable";
    private String tableName;

    /**
     * For example, src abc yields the table name _abc wrapped in double quotes. An empty src
     * creates no table and leaves tableName null.
     */
    public ChatContentTable(String src) {
        Preconditions.checkNotNull(src, "src = null");
        if (!TextUtils.isEmpty(src)) {
            this.tableName = quoteIdentifier("_" + src);
            DBManager.getInstance().getSlaveDB().execute(getCreateTableSQL(tableName));
        }
    }

    public long addMessage(ChatContentDao dao) {
        // A null dao is logged and reported as -1 without reaching insert; otherwise the result is
        // whatever the slave database's insert returns.
        if (dao == null) {
            Log.w(TAG, "dao is null");
            return -1;
        }
        return DBManager.getInstance().getSlaveDB().insert(tableName, toContentValues(dao));
    }

    public boolean changeStatus(String msgId, int status) {
        // Status is formatted as a number and msgId as a quoted, escaped string, so every row with
        // that msgId gets the new status.
        String sql = String.format(Locale.getDefault(), "update %s set status=%d where msgId='%s'", tableName, status, escapeSql(msgId));
        return DBManager.getInstance().getSlaveDB().execute(sql);
    }

    public boolean updateLastMsg(String msgId, String msg, int status) {
        String sql = String.format(Locale.getDefault(), "update %s set status=%d ,msg='%s'where msgId='%s'", tableName, status, escapeSql(msg), escapeSql(msgId));
        return DBManager.getInstance().getSlaveDB().execute(sql);
    }


    public boolean updateMessage(String oldMsgId, String newMsgId, long timeStamp, int status) {
        // Replaces the msgId, timestamp and status of the rows matching oldMsgId. The timestamp
        // goes in as quoted text, which the INTEGER column's affinity in SQLite stores back as a
        // number.
        String sql = String.format(Locale.getDefault(), "update %s set msgId='%s',timestamp='%s',status=%d where msgId='%s'", tableName, escapeSql(newMsgId), timeStamp, status, escapeSql(oldMsgId));
        Logger.d(TAG, "update sql =" + sql);
        return DBManager.getInstance().getSlaveDB().execute(sql);
    }


    public boolean updateReadMessage(String msgId) {
        // Marks matching rows as read by setting isRead to 1; no method here reads isRead back.
        String sql = String.format(Locale.getDefault(), "update %s set isRead=%d where msgId='%s'", tableName, 1, escapeSql(msgId));
        Logger.d(TAG, "update read sql =" + sql);
        return DBManager.getInstance().getSlaveDB().execute(sql);
    }

    public boolean deleteMessage(String msgId) {
        String sql = String.format(Locale.getDefault(), "delete from %s where msgId='%s'", tableName, escapeSql(msgId));
        return DBManager.getInstance().getSlaveDB().execute(sql);
    }

    public boolean deleteTable() {
        String sql = "drop table " + tableName;
        return DBManager.getInstance().getSlaveDB().execute(sql);
    }

    public List<ChatContentDao> getRelevantMessage(String key) {
        // Matches key anywhere in msg by wrapping it in % on both sides; only single quotes are
        // escaped, so a % or _ inside key still acts as a LIKE wildcard. Results come newest first
        // with headUrl from Contacts. The method returns null when no cursor comes back, where
        // getLatestMessage returns an empty list.
        String sql = String.format(Locale.getDefault(), "select a.*, b.headUrl from %s as a left outer join Contacts as b on a.src = b.src where a.msg like '%s%s%s' order by timestamp desc;", tableName, "%", escapeSql(key), "%");
        Cursor cursor = DBManager.getInstance().getSlaveDB().query(sql, null);
        List<ChatContentDao> result = null;
        if (cursor != null && !cursor.isClosed()) {
            result = new ArrayList<>();
            while (cursor.moveToNext()) {
                ChatContentDao dao = fromCursor(cursor);
                result.add(dao);
            }
            cursor.close();
        }

        return result;
    }

    public List<ChatContentDao> getLatestMessage(int offset, int limit) {
        // Pages newest first: limit 20 with offset 40 returns the 41st to 60th most recent
        // messages. The result is empty, never null, when no cursor comes back.
        String sql = String.format(Locale.getDefault(), "select a.*, b.headUrl from %s as a left outer join Contacts as b on a.src = b.src order by a.timestamp desc limit %d offset %d;", tableName, limit, offset);
        List<ChatContentDao> result = new ArrayList<>();
        Cursor cursor = DBManager.getInstance().getSlaveDB().query(sql, null);
        if (cursor != null && !cursor.isClosed()) {
            while (cursor.moveToNext()) {
                ChatContentDao dao = fromCursor(cursor);
                result.add(dao);
            }
            cursor.close();
        }

        return result;
    }

    private static String getCreateTableSQL(String tableName) {
        // The table has no headUrl column; fromCursor gets that value only through the Contacts
        // join in the selects above.
        return String.format("create table if not exists %s(id integer primary key autoincrement, " +
                "name text, src text, senderName text, msg text, msgId char(40), length int, chatType int, status int, owner int, isRead int," +
                "timestamp INTEGER, firstFrame text)", tableName);
    }

    // Doubles single quotes so a value can sit inside an SQL string literal.
    private static String escapeSql(String value) {
        // For example O'Neil becomes O''Neil, and null stays null.
        return value == null ? null : value.replace("'", "''");
    }

    // Wraps a name in double quotes so it is read as a single SQL identifier.
    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }


    private static ChatContentDao fromCursor(Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        ChatContentDao dao = new ChatContentDao();
        // Each column is looked up by name, so the cursor must come from a select that includes
        // headUrl. The chatType column fills dao.type, and isRead is not read.
        dao.id = cursor.getInt(cursor.getColumnIndex("id"));
        dao.name = cursor.getString(cursor.getColumnIndex("name"));
        dao.src = cursor.getString(cursor.getColumnIndex("src"));
        dao.senderName = cursor.getString(cursor.getColumnIndex("senderName"));
        dao.msg = cursor.getString(cursor.getColumnIndex("msg"));
        dao.owner = cursor.getInt(cursor.getColumnIndex("owner"));
        dao.msgId = cursor.getString(cursor.getColumnIndex("msgId"));
        dao.length = cursor.getInt(cursor.getColumnIndex("length"));
        dao.type = cursor.getInt(cursor.getColumnIndex("chatType"));
        dao.status = cursor.getInt(cursor.getColumnIndex("status"));
        dao.timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
        dao.firstFrame = cursor.getString(cursor.getColumnIndex("firstFrame"));
        dao.headUrl = cursor.getString(cursor.getColumnIndex("headUrl"));
        return dao;
    }

    private static ContentValues toContentValues(ChatContentDao dao) {
        ContentValues cv = new ContentValues();
        cv.put("name", dao.name);
        cv.put("senderName", dao.senderName);
        cv.put("src", dao.src);
        cv.put("msg", dao.msg);
        cv.put("owner", dao.owner);
        cv.put("msgId", dao.msgId);
        cv.put("length", dao.length);
        cv.put("chatType", dao.type);
        cv.put("status", dao.status);
        // id is left out so the autoincrement key assigns it, and a timestamp of zero or less is
        // replaced by DateTimeUtil.getTimesTamp() before the insert.
        cv.put("timestamp", dao.timestamp > 0?dao.timestamp :DateTimeUtil.getTimesTamp());
        cv.put("firstFrame", dao.firstFrame);
        return cv;
    }


}
