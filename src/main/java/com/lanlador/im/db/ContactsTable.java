/*
 * Keeps one Contacts row per src in the per-user slave database, which it reaches through
 * DBManager. DBManager creates the table from getCreateTableSQL, where src is declared unique.
 * Writes go through toContentValues, which checks the required fields, and reads map rows back
 * with fromCursor. addOrUpdateContact counts the rows for a src with getSourceCount and then
 * inserts or updates. The other methods change or delete rows by src or chatType through SQL
 * strings built with escapeSql.
 */
package com.lanlador.im.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.briviria.utils.Logger;
import com.briviria.utils.Preconditions;
import com.lanlador.im.dao.ContactDao;

import java.util.Locale;

public class ContactsTable {
    private static final String TABLE_NAME = "Contacts";


    public static ContactsTable newInstance() {
        return new ContactsTable();
    }

    public long addOrUpdateContact(ContactDao dao){
        if (dao == null) {
            return -1;
        }

        // A count of 0 inserts and any other count updates; for example, a src already stored once
        // gives 1 and goes to updateContact.
        long count = getSourceCount(dao.src);
        if (count == 0) {
            return addContact(dao);
        } else {
            return updateContact(dao);
        }
    }

    //添加联系人
    public long addContact(ContactDao dao) {
        if (dao != null) {
            // Returns -1 for a src that is already stored, the same value as for a null dao, so
            // callers cannot tell the two cases apart.
            if (getSourceCount(dao.src) > 0) {
                return -1;
            }
            return DBManager.getInstance().getSlaveDB().insert(TABLE_NAME, toContentValues(dao));
        }
        return -1;
    }


    //删除联系人
    public boolean deleteContact(String src) {
        if (TextUtils.isEmpty(src)) {
            return false;
        }

        String sql = String.format("delete from %s where src='%s'", TABLE_NAME, escapeSql(src));
        return DBManager.getInstance().getSlaveDB().execute(sql);
    }


    //更新联系人信息，根据 src
    private long updateContact(ContactDao dao) {
        // toContentValues leaves out an empty name, owner, desc or headUrl, so an update keeps the
        // stored values of those columns instead of clearing them.
        ContentValues cv = toContentValues(dao);
        return DBManager.getInstance().getSlaveDB().update(TABLE_NAME, cv, String.format("src='%s'", escapeSql(dao.src)));
    }

    public boolean updateHeadImage(String src, String headIMageUrl) {
        String sql = String.format(Locale.getDefault(), "update %s set headUrl='%s' where src='%s'", TABLE_NAME, escapeSql(headIMageUrl), escapeSql(src));
        Logger.d("onUserHeadImageChange", "sql = " + sql);
        return DBManager.getInstance().getSlaveDB().execute(sql);
    }

    public boolean changeContactType(String src, int chatType) {
        String sql = String.format(Locale.getDefault(), "update %s set chatType=%d where src='%s'", TABLE_NAME, chatType, escapeSql(src));
        return DBManager.getInstance().getSlaveDB().execute(sql);
    }

    public boolean deleteAllFriend() {
        // chatType 2 is the value getFriendInformation also filters on, while deleteAllGroup below
        // removes the chatType 1 rows.
        String sql = String.format(Locale.getDefault(), "delete from %s where chatType=%d", TABLE_NAME, 2);
        return DBManager.getInstance().getSlaveDB().execute(sql);
    }
    public boolean deleteAllGroup() {
        String sql = String.format(Locale.getDefault(), "delete from %s where chatType=%d", TABLE_NAME, 1);
        return DBManager.getInstance().getSlaveDB().execute(sql);
    }

    public boolean deleteAllContact(){
        String sql = String.format("delete from %s", TABLE_NAME);
        return DBManager.getInstance().getSlaveDB().execute(sql);
    }

    //获取数据库中src的个数
    private long getSourceCount(String src) {
        String sql = String.format("select count(src) from %s where src='%s'", TABLE_NAME, escapeSql(src));
        Cursor cursor = DBManager.getInstance().getSlaveDB().query(sql, null);
        if (cursor != null && !cursor.isClosed()) {
            // count() yields exactly one row even when nothing matches, so reading column 0 after
            // moveToFirst gives 0 for an unknown src; a missing cursor also counts as 0.
            cursor.moveToFirst();
            long count = cursor.getLong(0);
            cursor.close();
            return count;
        }
        return 0;
    }

    public ContactDao getContact(String src) {
        ContactDao dao = null;
        String sql = String.format(Locale.getDefault(), "select * from %s where src='%s'", TABLE_NAME, escapeSql(src));
        Cursor cursor = DBManager.getInstance().getSlaveDB().query(sql, null);

        if (cursor != null && !cursor.isClosed()) {
            // src is unique, so at most one row matches. The loop keeps the last row read, and the
            // method returns null when no row matches or no cursor comes back.
            while (cursor.moveToNext()) {
                dao = fromCursor(cursor);
            }
            cursor.close();
        }
        return dao;
    }

    public ContactDao getFriendInformation(String src) {
        ContactDao dao = null;
        if (TextUtils.isEmpty(src)) {
            return null;
        }
        // chatType is compared with the quoted text '2', which SQLite converts through the
        // column's integer affinity, so rows stored with chatType 2 still match.
        String sql = String.format(Locale.getDefault(), "select * from %s where src='%s' and chatType='%d'", TABLE_NAME, escapeSql(src), 2);
        Cursor cursor = DBManager.getInstance().getSlaveDB().query(sql, null);
        if (cursor != null && !cursor.isClosed()) {
            while (cursor.moveToNext()) {
                dao = fromCursor(cursor);
            }
            cursor.close();
        }
        return dao;
    }

    // Doubles single quotes so a value can sit inside an SQL string literal.
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    //从数据库获取联系人
    private static ContactDao fromCursor(Cursor cursor) {
        // The desc column fills dao.description and chatType fills dao.type; the id column is not
        // read.
        ContactDao dao = new ContactDao();
        dao.type = cursor.getInt(cursor.getColumnIndex("chatType"));
        dao.name = cursor.getString(cursor.getColumnIndex("name"));
        dao.src = cursor.getString(cursor.getColumnIndex("src"));
        dao.owner = cursor.getString(cursor.getColumnIndex("owner"));
        dao.description = cursor.getString(cursor.getColumnIndex("desc"));
        dao.headUrl = cursor.getString(cursor.getColumnIndex("headUrl"));
        return dao;
    }

    //将联系人转成ContentValues
    private static ContentValues toContentValues(ContactDao dao) {
        Preconditions.checkNotNull(dao, "dao = null");
        // A null dao, a negative type or an empty src fails these Preconditions checks before any
        // column is put.
        Preconditions.checkArgument(dao.type >= 0, "ContactDao.chatType < 0");
        Preconditions.checkArgument(!TextUtils.isEmpty(dao.src), "ContactDao.src = null");


        ContentValues cv = new ContentValues();
        cv.put("src", dao.src);
        cv.put("chatType", dao.type);
        if (!TextUtils.isEmpty(dao.name)) {
            cv.put("name", dao.name);
        }
        if (!TextUtils.isEmpty(dao.owner)) {
            cv.put("owner", dao.owner);
        }
        if (!TextUtils.isEmpty(dao.description)) {
            cv.put("desc", dao.description);
        }
        if (!TextUtils.isEmpty(dao.headUrl)) {
            cv.put("headUrl", dao.headUrl);
        }

        return cv;
    }

    //创建表
    static String getCreateTableSQL() {
        // Because src is unique, the database itself rejects a second row with the same src, apart
        // from addContact's own check.
        return "create table if not exists Contacts(" +
                "id integer primary key autoincrement, " +
                "chatType     int,  name     text, " +
                "src      text unique, " +
                "owner    text, desc     text, " +
                "headUrl  text);";
    }

    public void updateStateRead() {

    }
}
