/*
 * Implements the update-time DAO on a RoomDatabase. A prepared insert and a shared UPDATE are
 * built in the constructor, and the read query is built on each call. Writes run inside a
 * transaction that is ended in finally, and the read returns 0 when the circle type has no row.
 */
package com.lanlador.db.dynamicCondition.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lanlador.db.dynamicCondition.entity.DynamicUpdateTime;

public final class DynamicUpdateTimeDao_Impl implements DynamicUpdateTimeDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfDynamicUpdateTime;

  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  public DynamicUpdateTimeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDynamicUpdateTime = new EntityInsertionAdapter<DynamicUpdateTime>(__db) {
      @Override
      public String createQuery() {
        // sysCircleType and updateTime go to placeholders 1 and 2 in bind; REPLACE swaps out an
        // existing row that collides on a unique key.
        return "INSERT OR REPLACE INTO `dynamic_updateTime_table`(`sysCircleType`,`updateTime`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DynamicUpdateTime value) {
        stmt.bindLong(1, value.sysCircleType);
        stmt.bindLong(2, value.updateTime);
      }
    };
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // updateTime is placeholder 1 and sysCircleType is placeholder 2, the reverse of the
        // update method's parameter order.
        final String _query = "UPDATE dynamic_updateTime_table SET updateTime = ? WHERE sysCircleType = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(DynamicUpdateTime dynamicUpdateTime) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfDynamicUpdateTime.insert(dynamicUpdateTime);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(int sysCircleType, long updateTime) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, updateTime);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, sysCircleType);
      // This is the number of rows changed. It is 0 when no row exists yet for the type, because
      // UPDATE writes nothing then, so in that case the time can only be stored through insert.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdate.release(_stmt);
    }
  }

  @Override
  public long queryUpdateTime(int sysCircleType) {
    final String _sql = "SELECT dynamic_updateTime_table.updateTime FROM dynamic_updateTime_table WHERE sysCircleType = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sysCircleType);
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      // A missing row and a stored time of 0 both return 0, so callers cannot tell them apart.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
