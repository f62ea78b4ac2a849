package com.briviria.db;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.List;

/**
 * <EM>DataBase</EM> interface
 */
public interface DBInterface {

    /**
     * init
     *
     * @param dir      db save dir
     * @param name     db name
     * @param version  db version
     * @param callback db callback
     * @return init result
     */
    boolean init(@NonNull File dir, @NonNull String name, int version, @NonNull DBCallback callback);

    /**
     * close
     */
    void close();

    /**
     * insert
     *
     * @param table  table name
     * @param values insert values
     * @return new insert id
     */
    long insert(@NonNull String table, @NonNull ContentValues values);

    /**
     * delete
     *
     * @param table table name
     * @param where where expression
     * @return delete rows
     */
    int delete(@NonNull String table, @Nullable String where);

    /**
     * update
     *
     * @param table  table name
     * @param values update values
     * @param where  where expression
     * @return update rows
     */
    int update(@NonNull String table, @NonNull ContentValues values, @Nullable String where);

    /**
     * query
     *
     * @param sql        sql statement
     * @param selectArgs sql selection args
     * @return {@link Cursor}
     */
    Cursor query(@NonNull String sql, @Nullable String[] selectArgs);

    /**
     * execute sql
     *
     * @param sql sql
     * @return execute result
     */
    boolean execute(@NonNull String sql);

    /**
     * execute transaction sql
     *
     * @param sqlList sql list
     * @return execute result
     */
    boolean transaction(@NonNull List<String> sqlList);
}
