/*
 * Implements the user DAO on a RoomDatabase. One insertion adapter writes the list inside a single
 * transaction. Each getter binds userId into a fresh query, reads only the first matching row, and
 * releases the cursor and query in finally. Every getter returns null when no row matches or when
 * userId is null, since user_id LIKE NULL is never true. Because LIKE treats % and _ as wildcards,
 * several rows can match, and only the first is used.
 */
package com.lanlador.db.dynamicCondition.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lanlador.db.dynamicCondition.entity.DynamicUser;

import java.util.List;

public final class DynamicUserDao_Impl implements DynamicUserDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfDynamicUser;

  public DynamicUserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDynamicUser = new EntityInsertionAdapter<DynamicUser>(__db) {
      @Override
      public String createQuery() {
        // Bind indexes 1 to 3 follow this column order, and null strings become SQL NULL.
        return "INSERT OR REPLACE INTO `dynamic_users_table`(`user_id`,`userName`,`headPicture`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DynamicUser value) {
        if (value.userId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.userId);
        }
        if (value.userName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.userName);
        }
        if (value.headPicture == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.headPicture);
        }
      }
    };
  }

  @Override
  public void insert(List<DynamicUser> dynamicUsers) {
    __db.beginTransaction();
    try {
      // The whole list shares one transaction, so a failing row rolls back every earlier row of
      // the same call.
      __insertionAdapterOfDynamicUser.insert(dynamicUsers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public String getUserName(String userId) {
    final String _sql = "SELECT dynamic_users_table.userName FROM dynamic_users_table WHERE user_id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        // getString also yields null when the stored name is NULL, so null here means either no
        // user or no name.
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DynamicUser getUser(String userId) {
    final String _sql = "SELECT * FROM dynamic_users_table WHERE user_id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indexes are resolved before checking for a row, so a missing column throws even when no
      // user matches.
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
      final int _cursorIndexOfHeadPicture = _cursor.getColumnIndexOrThrow("headPicture");
      final DynamicUser _result;
      if(_cursor.moveToFirst()) {
        _result = new DynamicUser();
        _result.userId = _cursor.getString(_cursorIndexOfUserId);
        _result.userName = _cursor.getString(_cursorIndexOfUserName);
        _result.headPicture = _cursor.getString(_cursorIndexOfHeadPicture);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getHeadPicture(String userId) {
    final String _sql = "SELECT dynamic_users_table.headPicture FROM dynamic_users_table WHERE user_id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        // The same single-column pattern as getUserName, reading headPicture instead, with the
        // same null meaning.
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
