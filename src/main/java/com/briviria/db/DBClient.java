/*
 * Wraps one writable SQLite database file behind DBInterface: init stores the location, version
 * and callback, then opens the file at once through getDatabase. Every CRUD call goes through
 * getDatabase, which reuses the open handle or reopens the file and runs the create, upgrade or
 * downgrade callback when the stored version differs. mIsInitializing is shared by getDatabase and
 * close so that a callback cannot close or reopen the database mid-migration. Apart from init and
 * close, the methods catch every exception and report failure as -1, null or false.
 */
package com.briviria.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteAccessPermException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <p>
 * <EM>DataBase</EM> wrapper
 * </p>
 * <p>
 * <EM>tip:</EM><br>
 * All file outside of need to prevent the outflow
 * </p>
 */
public class DBClient implements DBInterface {

    /**
     * Log tag for this class.
     */
    public static final String TAG = "DBClient";

    /**
     * Set by init and called only from getDatabase when the stored version differs from the
     * requested one.
     */
    private DBCallback callback;
    private SQLiteDatabase mDatabase;
    /**
     * True only while a migration callback runs inside getDatabase; close and a nested reopen
     * check it and throw.
     */
    private AtomicBoolean mIsInitializing = new AtomicBoolean(false);

    /**
     * Database file (dir plus name) and target version, both set by init and read on every reopen.
     */
    private File file;
    private int version;

    /**
     * DataBase client constructor
     */
    private DBClient() {
    }

    /**
     * get {@link DBInterface} instance
     *
     * @return new instance
     */
    public static DBInterface getNewInstance() {
        // Each call yields a separate client with its own handle, so two instances on one file
        // hold two connections.
        return new DBClient();
    }

    /**
     * Returns true or throws: getDatabase raises an exception rather than returning null,
     * including any exception thrown by a migration callback.
     */
    @Override
    public boolean init(@NonNull File dir, @NonNull String name, int version, @NonNull DBCallback callback) {
        if (null == dir) {
            throw new NullPointerException("dir is null!");
        }
        if (TextUtils.isEmpty(name)) {
            throw new NullPointerException("name is null!");
        }
        if (version <= 0) {
            throw new IllegalArgumentException("version <= 0");
        }
        if (null == callback) {
            throw new NullPointerException("callback is null!");
        }
        if (!dir.exists()) {
            // The mkdirs result is ignored; a failure shows up later when the file is opened.
            dir.mkdirs();
        }
        this.version = version;
        this.file = new File(dir, name);
        this.callback = callback;
        return null != getDatabase();
    }

    @Override
    public synchronized void close() {
        // A callback could call close through the DBClient it receives, which would drop the
        // handle the migration transaction is using.
        if (mIsInitializing.get()) {
            throw new IllegalStateException("Closed during initialization");
        }
        if (null != mDatabase && mDatabase.isOpen()) {
            mDatabase.close();
            // Clearing the field makes the next getDatabase reopen the file.
            mDatabase = null;
        }
    }

    @Override
    public long insert(@NonNull String table, @NonNull ContentValues values) {
        long result = -1;
        try {
            // SQLiteDatabase.insert itself also returns -1 on failure, so -1 covers both paths.
            result = getDatabase().insert(table, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int delete(@NonNull String table, @Nullable String where) {
        int result = -1;
        try {
            // No where-args are passed, so any values must already be written into the where
            // string.
            result = getDatabase().delete(table, where, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int update(@NonNull String table, @NonNull ContentValues values, @Nullable String where) {
        int result = -1;
        try {
            result = getDatabase().update(table, values, where, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public Cursor query(@NonNull String sql, @Nullable String[] selectArgs) {
        Cursor cursor = null;
        try {
            // The returned cursor belongs to the caller, who must close it; null means the query
            // threw.
            cursor = getDatabase().rawQuery(sql, selectArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    @Override
    public boolean execute(@NonNull String sql) {
        try {
            getDatabase().execSQL(sql);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean transaction(@NonNull List<String> sqlList) {
        // Stays null if getDatabase throws, so endTransaction is skipped for a transaction that
        // never began.
        SQLiteDatabase database = null;
        try {
            database = getDatabase();
            database.beginTransaction();
            for (String sql : sqlList) {
                database.execSQL(sql);
            }
            // Any failing statement skips this line, so endTransaction rolls back every statement
            // in the list.
            database.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != database) {
                database.endTransaction();
            }
        }
        return false;
    }

    /**
     * get {@link SQLiteDatabase} instance
     *
     * @return null or {@link SQLiteDatabase} instance
     */
    private SQLiteDatabase getDatabase() {
        // A read-only or closed handle is not reused; the file is reopened for writing instead.
        if (null != mDatabase && mDatabase.isOpen() && !mDatabase.isReadOnly()) {
            return mDatabase;
        }
        // close opened database
        close();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        if (null == db || db.isReadOnly()) {
            throw new SQLiteAccessPermException("Init mDatabase failed, mDatabase = null or readOnly, " + file.getAbsolutePath());
        }
        if (mIsInitializing.get()) {
            throw new IllegalStateException("getDatabase called recursively");
        }
        // Assigned before the callbacks run, so their calls on this client return early at the
        // reuse check and run inside the same migration transaction.
        mDatabase = db;
        int version = db.getVersion();
        // Example: stored version 2 and requested 3 calls onUpgrade(this, 2, 3), and a fresh file
        // (version 0) calls onCreate.
        if (version != this.version) {
            mIsInitializing.set(true);
            boolean migrated = false;
            db.beginTransaction();
            try {
                if (version == 0) {
                    callback.onCreate(this);
                } else if (version > this.version) {
                    callback.onDowngrade(this, version, this.version);
                } else {
                    callback.onUpgrade(this, version, this.version);
                }
                // The version is set inside the transaction, so a failed callback rolls back both
                // the schema changes and the version.
                db.setVersion(this.version);
                db.setTransactionSuccessful();
                migrated = true;
            } finally {
                mIsInitializing.set(false);
                db.endTransaction();
                // On a callback exception the handle is dropped and closed, and the exception
                // still propagates to the caller.
                if (!migrated) {
                    mDatabase = null;
                    db.close();
                }
            }
        }
        mIsInitializing.set(false);
        return db;
    }
}
