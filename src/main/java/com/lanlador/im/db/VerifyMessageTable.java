/*
 * Stores friend and group request records in the VerifyMessage table through DBManager's slave
 * database, building most SQL as formatted strings whose text values first pass through escape. In
 * practice rows are keyed by the src and chatType pair. addVerifyMessage counts matching rows
 * first and updates instead of inserting when one exists. Status changes target rows by src,
 * optionally narrowed by chatType and sendId. Reads join the Contacts table on src to add the
 * contact name and headUrl, so fromCursor depends on that joined column set, and getCreateTableSQL
 * supplies the schema these queries assume.
 */
package com.lanlador.im.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.lanlador.im.dao.VerifyMessageDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * <p>
 * explain：请求消息记录表数据
 */
public class VerifyMessageTable {

    private static final String TABLE_NAME = "VerifyMessage";

    /**
     * Returns -1 for null input. Otherwise it returns the updated row count when a row with the
     * same src and chatType exists, or the result of insert when none does. If getCount returns -1
     * because no cursor came back, -1 is not above 0, so the record is inserted.
     */
    public long addVerifyMessage(VerifyMessageDao msg) {

        if (msg == null) {
            return -1;
        }
        if (getCount(msg.src, msg.type) > 0) {
            return update(msg);
        } else {
            return DBManager.getInstance().getSlaveDB().insert(TABLE_NAME, toContentValues(msg));
        }

    }

    public int update(VerifyMessageDao record) {
        ContentValues contentValues = toContentValues(record);
        // Rewrites every column from toContentValues on the rows matching src and chatType; the
        // values are formatted into the where clause rather than bound, which is why src goes
        // through escape.
        return DBManager.getInstance().getSlaveDB().update(TABLE_NAME, contentValues, String.format(Locale.getDefault(), "src='%s' and chatType='%d'", escape(record.src), record.type));
    }

    private long getCount(String sessionId, int chatType) {

        // A count(src) query yields exactly one row, so moveToFirst followed by getLong(0) reads
        // the match count. A null sessionId becomes the literal text 'null' through %s and matches
        // only that text.
        String sql = String.format(Locale.getDefault(), "select count(src) from %s where src='%s' and chatType='%d'", TABLE_NAME, escape(sessionId), chatType);
        Cursor cursor = DBManager.getInstance().getSlaveDB().query(sql, null);
        if (cursor == null || cursor.isClosed()) {
            return -1;
        }
        cursor.moveToFirst();
        long Count = cursor.getLong(0);
        cursor.close();
        return Count;
    }

    public boolean deleteVerifyMessage(String sessionId) {

        // Removes the rows with this src for every chatType.
        String sql = String.format("delete from %s where src='%s'", TABLE_NAME, escape(sessionId));
        return DBManager.getInstance().getSlaveDB().execute(sql);
    }

    public boolean changeMessageStatus(String sessionId, int status) {
        // Returns false without writing anything whenever VerifyMessageDao.chectStatus returns
        // true for the given status.
        if (VerifyMessageDao.chectStatus(status)) {
            return false;
        }
        // This overload updates every row with the src, whatever its chatType or sender.
        String sql = String.format(Locale.getDefault(), "update %s set status = %d where src = '%s'", TABLE_NAME, status, escape(sessionId));
        return DBManager.getInstance().getSlaveDB().execute(sql);
    }

    /**
     * A null sessionId returns false before any SQL is built; sendId enters the SQL only when
     * chatType is 7.
     */
    public boolean changeMessageStatus(String sessionId, int chatType, String sendId, int status) {
        if (sessionId == null) {
            return false;
        }
        if (VerifyMessageDao.chectStatus(status)) {
            return false;
        }
        String sql;
        // chatType 7 also matches on the sender
        if (chatType == 7)
            sql = String.format(Locale.getDefault(), "update %s set status = %d where src = '%s'and sendId='%s'and chatType='%d'",
                    TABLE_NAME, status, escape(sessionId), escape(sendId), chatType);
        else
            sql = String.format(Locale.getDefault(), "update %s set status = %d where src = '%s'and chatType='%d'",
                    TABLE_NAME, status, escape(sessionId), chatType);
        return DBManager.getInstance().getSlaveDB().execute(sql);
    }


    public List<VerifyMessageDao> getVerifyMessages(int offset, int size) {


        // The left outer join keeps requests whose src has no Contacts row, leaving name and
        // headUrl null. Because timestamp is char(20), the newest-first ordering compares text.
        // Paging example: size 20 and offset 40 return rows 41 to 60.
        String sql = String.format(Locale.getDefault(),
                "select a.*,b.name,b.headUrl from %s as a left outer join Contacts as b on a.src = b.src " +
                        "order by timestamp desc limit %d offset %d;", TABLE_NAME, size, offset);

        List<VerifyMessageDao> list = new ArrayList<>();
        Cursor cursor = DBManager.getInstance().getSlaveDB().query(sql, null);
        if (cursor == null || cursor.isClosed()) {
            return list;
        }
        // An empty result yields an empty list rather than null.
        while (cursor.moveToNext()) {
            list.add(fromCursor(cursor));
        }
        cursor.close();
        return list;
    }

    public boolean markPostpone() {

        // Moves every row from status 0 to status 2, so getPaddingMessageCount returns 0 right
        // afterwards unless new status-0 rows are written.
        String sql = String.format(Locale.getDefault(),"update %s set status = %d where status = %d", TABLE_NAME, 2, 0);
        return DBManager.getInstance().getSlaveDB().execute(sql);
    }

    public long getPaddingMessageCount() {
        // Counts status-0 rows across all src and chatType values; -1 means no cursor came back,
        // not that the table is empty.
        String sql = String.format(Locale.getDefault(),"select count(src) from %s where status='%d'", TABLE_NAME, 0);
        Cursor cursor = DBManager.getInstance().getSlaveDB().query(sql, null);
        if (cursor == null || cursor.isClosed()) {
            return -1;
        }
        cursor.moveToFirst();
        long Count = cursor.getLong(0);
        cursor.close();
        return Count;
    }

    /**
     * Doubles single quotes so a value can sit inside a quoted SQL literal.
     */
    private static String escape(String value) {
        // Example: a'b becomes a''b, which SQLite reads back as a'b inside the quotes; null stays
        // null.
        return value == null ? null : value.replace("'", "''");
    }

    private static VerifyMessageDao fromCursor(Cursor cursor) {
        VerifyMessageDao invite = new VerifyMessageDao();
        // The name and headUrl columns exist only in the joined result of getVerifyMessages, and
        // the chatType column fills the field named type.
        invite.name = cursor.getString(cursor.getColumnIndex("name"));
        invite.msg = cursor.getString(cursor.getColumnIndex("msg"));
        invite.status = cursor.getInt(cursor.getColumnIndex("status"));
        invite.type = cursor.getInt(cursor.getColumnIndex("chatType"));
        invite.src = cursor.getString(cursor.getColumnIndex("src"));
        invite.sendId = cursor.getString(cursor.getColumnIndex("sendId"));
        invite.sendName = cursor.getString(cursor.getColumnIndex("sendName"));
        invite.timestamp = cursor.getString(cursor.getColumnIndex("timestamp"));
        invite.headUrl=cursor.getString(cursor.getColumnIndex("headUrl"));
        return invite;
    }

    private static ContentValues toContentValues(VerifyMessageDao invite) {
        ContentValues values = new ContentValues();
        // id is left to autoincrement, and name and headUrl are omitted because they come from
        // Contacts, not from this table.
        values.put("msg", invite.msg);
        values.put("status", invite.status);
        values.put("chatType", invite.type);
        values.put("src", invite.src);
        values.put("sendId", invite.sendId);
        values.put("sendName", invite.sendName);
        values.put("timestamp", invite.timestamp);
        return values;
    }

    public static String getCreateTableSQL() {
        // The if not exists clause means running this again on a database that already has the
        // table changes nothing.
        return "create table if not exists VerifyMessage(" +
                "id integer primary key autoincrement," +
                " src text," +
                " sendName text," +
                " sendId text," +
                " msg text," +
                " chatType int," +
                " status int," +
                " timestamp char(20) );";
    }

}
