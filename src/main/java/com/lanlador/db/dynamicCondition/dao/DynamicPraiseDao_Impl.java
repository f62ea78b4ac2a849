/*
 * Implements the praise DAO on a RoomDatabase. Writes go through one insertion adapter and two
 * shared delete statements, all built once in the constructor; reads build a fresh bound query on
 * each call. Every write opens a transaction, marks it successful only after the statement has
 * run, and ends it in finally, so an exception rolls the change back. Reads map each row of
 * dynamic_praises_table into a DynamicPraise column by column, then release the cursor and query
 * in finally. All momentId and userId matches use LIKE, so % and _ in an argument act as
 * wildcards, and a null argument matches no row.
 */
package com.lanlador.db.dynamicCondition.dao;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lanlador.db.dynamicCondition.entity.DynamicPraise;

import java.util.ArrayList;
import java.util.List;

public final class DynamicPraiseDao_Impl implements DynamicPraiseDao {
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT OR REPLACE statement shared by both insert overloads; a row that
   * clashes on a unique key is deleted and the new one written in its place.
   */
  private final EntityInsertionAdapter __insertionAdapterOfDynamicPraise;

  /**
   * acquire returns this cached statement while no other caller holds it, so each acquire must be
   * paired with a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByUserId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMomentPraise;

  public DynamicPraiseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDynamicPraise = new EntityInsertionAdapter<DynamicPraise>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes bind indexes 1 to 7 used in bind below.
        return "INSERT OR REPLACE INTO `dynamic_praises_table`(`bid`,`docType`,`createTime`,`updateTime`,`state`,`momentId`,`userId`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DynamicPraise value) {
        // Nullable string fields bind SQL NULL instead of failing, while the three numeric fields
        // at indexes 3 to 5 are bound with bindLong without a null check.
        if (value.bid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.bid);
        }
        if (value.docType == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.docType);
        }
        stmt.bindLong(3, value.createTime);
        stmt.bindLong(4, value.updateTime);
        stmt.bindLong(5, value.state);
        if (value.momentId == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.momentId);
        }
        if (value.userId == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.userId);
        }
      }
    };
    this.__preparedStmtOfDeleteByUserId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The trailing "LIKE?" with no space still parses as LIKE followed by a placeholder.
        final String _query = "DELETE FROM dynamic_praises_table WHERE dynamic_praises_table.momentId LIKE ? AND dynamic_praises_table.userId LIKE?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMomentPraise = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM dynamic_praises_table WHERE momentId LIKE ?";
        return _query;
      }
    };
  }

  @Override
  public List<Long> insert(List<DynamicPraise> dynamicPraises) {
    // One transaction makes the list insert all-or-nothing: if the third of five rows fails, the
    // first two are rolled back too.
    __db.beginTransaction();
    try {
      // Returns one row id per element, in list order, so three praises give a list of three ids.
      List<Long> _result = __insertionAdapterOfDynamicPraise.insertAndReturnIdsList(dynamicPraises);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(DynamicPraise dynamicPraise) {
    __db.beginTransaction();
    try {
      // With REPLACE this is the row id of the newly written row, even when an older conflicting
      // row was removed first.
      long _result = __insertionAdapterOfDynamicPraise.insertAndReturnId(dynamicPraise);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByUserId(String momentId, String userId) {
    // The statement is acquired before the transaction and released only after endTransaction in
    // finally, so the shared statement is handed back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUserId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Null binds NULL, and momentId LIKE NULL is never true, so a null argument deletes nothing.
      if (momentId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, momentId);
      }
      _argIndex = 2;
      if (userId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, userId);
      }
      // The number of deleted rows is not returned, so callers cannot tell whether a praise
      // existed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByUserId.release(_stmt);
    }
  }

  @Override
  public void deleteMomentPraise(String momentId) {
    // Removes every praise row of the moment, whatever its user or state.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMomentPraise.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (momentId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, momentId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMomentPraise.release(_stmt);
    }
  }

  @Override
  public DataSource.Factory<Integer, DynamicPraise> praisesByDate(String momentId) {
    final String _sql = "SELECT * FROM dynamic_praises_table WHERE state = 1 AND dynamic_praises_table.momentId LIKE?";
    // The query is bound once here, and every DataSource the factory creates reuses this same
    // bound statement.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (momentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, momentId);
    }
    return new DataSource.Factory<Integer, DynamicPraise>() {
      @Override
      public LimitOffsetDataSource<DynamicPraise> create() {
        // false runs page queries outside a transaction. Naming dynamic_praises_table makes each
        // DataSource invalidate itself when that table changes, so a paged list reloads after an
        // insert or delete through this DAO.
        return new LimitOffsetDataSource<DynamicPraise>(__db, _statement, false, "dynamic_praises_table") {
          @Override
          protected List<DynamicPraise> convertRows(Cursor cursor) {
            // Column positions are looked up by name once per page rather than once per row; a
            // missing column throws IllegalArgumentException.
            final int _cursorIndexOfBid = cursor.getColumnIndexOrThrow("bid");
            final int _cursorIndexOfDocType = cursor.getColumnIndexOrThrow("docType");
            final int _cursorIndexOfCreateTime = cursor.getColumnIndexOrThrow("createTime");
            final int _cursorIndexOfUpdateTime = cursor.getColumnIndexOrThrow("updateTime");
            final int _cursorIndexOfState = cursor.getColumnIndexOrThrow("state");
            final int _cursorIndexOfMomentId = cursor.getColumnIndexOrThrow("momentId");
            final int _cursorIndexOfUserId = cursor.getColumnIndexOrThrow("userId");
            // Presized to the page's row count; the state = 1 filter in the SQL means only rows
            // with state 1 reach this loop.
            final List<DynamicPraise> _result = new ArrayList<DynamicPraise>(cursor.getCount());
            while(cursor.moveToNext()) {
              final DynamicPraise _item;
              _item = new DynamicPraise();
              _item.bid = cursor.getString(_cursorIndexOfBid);
              _item.docType = cursor.getString(_cursorIndexOfDocType);
              _item.createTime = cursor.getLong(_cursorIndexOfCreateTime);
              _item.updateTime = cursor.getLong(_cursorIndexOfUpdateTime);
              _item.state = cursor.getInt(_cursorIndexOfState);
              _item.momentId = cursor.getString(_cursorIndexOfMomentId);
              _item.userId = cursor.getString(_cursorIndexOfUserId);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public int queryCountByUserId(String momentId, String userId) {
    // The placeholder order is userId then momentId, the reverse of the parameter order, which is
    // why userId is bound to index 1 below.
    final String _sql = "SELECT COUNT(*) FROM dynamic_praises_table WHERE  userId LIKE ? AND state = 1 AND dynamic_praises_table.momentId LIKE?";
    // 2 is the placeholder count. The query object comes from a pool, so the release in finally is
    // required.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (momentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, momentId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // COUNT(*) yields one row even when nothing matches, so the result is 0 for no praise and 1
      // for one; the else branch only covers an empty cursor.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DynamicPraise> getPraiseAllById(String momentId) {
    // Same SQL as praisesByDate, but every matching row is loaded into one list instead of being
    // paged.
    final String _sql = "SELECT * FROM dynamic_praises_table WHERE state = 1 AND dynamic_praises_table.momentId LIKE?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (momentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, momentId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfBid = _cursor.getColumnIndexOrThrow("bid");
      final int _cursorIndexOfDocType = _cursor.getColumnIndexOrThrow("docType");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfMomentId = _cursor.getColumnIndexOrThrow("momentId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      // The list is empty, not null, when no row matches.
      final List<DynamicPraise> _result = new ArrayList<DynamicPraise>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DynamicPraise _item;
        _item = new DynamicPraise();
        _item.bid = _cursor.getString(_cursorIndexOfBid);
        _item.docType = _cursor.getString(_cursorIndexOfDocType);
        _item.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _item.state = _cursor.getInt(_cursorIndexOfState);
        _item.momentId = _cursor.getString(_cursorIndexOfMomentId);
        _item.userId = _cursor.getString(_cursorIndexOfUserId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
