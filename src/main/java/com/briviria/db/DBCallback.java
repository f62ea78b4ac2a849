package com.briviria.db;

import androidx.annotation.NonNull;

/**
 * <p>
 * <EM>DataBase</EM> callback
 * </p>
 * <p>
 * when database create or upgrade or downgrade will be callback
 * </p>
 */
public interface DBCallback {

    /**
     * create database callback
     *
     * @param db db client
     */
    void onCreate(@NonNull DBClient db);

    /**
     * database upgrade callback, Triggered if {@code newVersion > oldVersion}
     *
     * @param db         db client
     * @param oldVersion old database version
     * @param newVersion new database version
     */
    void onUpgrade(@NonNull DBClient db, int oldVersion, int newVersion);

    /**
     * database downgrade callback, Triggered if {@code newVersion < oldVersion}
     *
     * @param db         db client
     * @param oldVersion old database version
     * @param newVersion new database version
     */
    void onDowngrade(@NonNull DBClient db, int oldVersion, int newVersion);
}
