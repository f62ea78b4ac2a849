/*
 * Implements DynamicCommentDao on top of one RoomDatabase. Inserts go through an
 * EntityInsertionAdapter whose INSERT OR REPLACE statement binds the nine DynamicComment fields by
 * position. The two deletes reuse compiled SharedSQLiteStatement objects acquired and released
 * around each call, and the two queries bind their single argument into a RoomSQLiteQuery. Each
 * write runs in its own transaction that commits only if setTransactionSuccessful is reached
 * before endTransaction.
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

import com.lanlador.db.dynamicCondition.entity.DynamicComment;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：评论表
 */

@SuppressWarnings("unchecked")
public final class DynamicCommentDao_Impl implements DynamicCommentDao {
  /**
   * Database that supplies the connection, transactions and table invalidation for every statement
   * in this class.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfDynamicComment;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByUserId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMomentComment;

  public DynamicCommentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDynamicComment = new EntityInsertionAdapter<DynamicComment>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes the placeholder positions that bind uses below: bid is 1 and
        // toUserId is 9.
        return "INSERT OR REPLACE INTO `dynamic_comment_table`(`bid`,`docType`,`createTime`,`updateTime`,`state`,`momentId`,`userId`,`content`,`toUserId`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DynamicComment value) {
        // Nullable String fields are bound as SQL NULL instead of being passed to bindString,
        // while the long and int fields are always bound as numbers.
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
        if (value.content == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.content);
        }
        if (value.toUserId == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.toUserId);
        }
      }
    };
    // Shared statements are compiled once and handed out by acquire; release lets later calls
    // reuse the compiled SQL.
    this.__preparedStmtOfDeleteByUserId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches the argument against the bid column, so one call removes every row whose bid
        // matches.
        final String _query = "DELETE FROM dynamic_comment_table WHERE dynamic_comment_table.bid LIKE?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMomentComment = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM dynamic_comment_table WHERE momentId LIKE ?";
        return _query;
      }
    };
  }

  @Override
  public List<Long> insert(List<DynamicComment> entitys) {
    // The whole list is written in one transaction, so if any insert throws, none of the rows are
    // committed.
    __db.beginTransaction();
    try {
      // Returns one row id per input entity, in input order.
      List<Long> _result = __insertionAdapterOfDynamicComment.insertAndReturnIdsList(entitys);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(DynamicComment entity) {
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfDynamicComment.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByUserId(String momentCommentId) {
    // The statement is acquired before the transaction opens so the finally block can always
    // release it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUserId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (momentCommentId == null) {
        // A null argument binds NULL, and LIKE against NULL is never true, so the delete removes
        // nothing.
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, momentCommentId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction runs first, committing only if setTransactionSuccessful was reached, and
      // then the statement is released for reuse.
      __db.endTransaction();
      __preparedStmtOfDeleteByUserId.release(_stmt);
    }
  }

  @Override
  public void deleteMomentComment(String momentId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMomentComment.acquire();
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
      __preparedStmtOfDeleteMomentComment.release(_stmt);
    }
  }

  @Override
  public DataSource.Factory<Integer, DynamicComment> commentsByDate(String momentId) {
    // Only comments with state 1 are listed, oldest first by createTime.
    final String _sql = "select * from dynamic_comment_table WHERE state = 1 AND momentId LIKE ? ORDER BY createTime ASC";
    // The query is acquired and bound once here; every DataSource the factory creates shares this
    // bound statement.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (momentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, momentId);
    }
    return new DataSource.Factory<Integer, DynamicComment>() {
      @Override
      public LimitOffsetDataSource<DynamicComment> create() {
        // LimitOffsetDataSource loads pages with LIMIT and OFFSET, and watching
        // dynamic_comment_table lets Room invalidate the source when that table changes so the
        // pager reloads; false means page reads are not wrapped in a transaction.
        return new LimitOffsetDataSource<DynamicComment>(__db, _statement, false, "dynamic_comment_table") {
          @Override
          protected List<DynamicComment> convertRows(Cursor cursor) {
            // Column indexes are looked up by name once per page, and getColumnIndexOrThrow fails
            // at once if the result lacks a column the entity needs.
            final int _cursorIndexOfBid = cursor.getColumnIndexOrThrow("bid");
            final int _cursorIndexOfDocType = cursor.getColumnIndexOrThrow("docType");
            final int _cursorIndexOfCreateTime = cursor.getColumnIndexOrThrow("createTime");
            final int _cursorIndexOfUpdateTime = cursor.getColumnIndexOrThrow("updateTime");
            final int _cursorIndexOfState = cursor.getColumnIndexOrThrow("state");
            final int _cursorIndexOfMomentId = cursor.getColumnIndexOrThrow("momentId");
            final int _cursorIndexOfUserId = cursor.getColumnIndexOrThrow("userId");
            final int _cursorIndexOfContent = cursor.getColumnIndexOrThrow("content");
            final int _cursorIndexOfToUserId = cursor.getColumnIndexOrThrow("toUserId");
            // The list is sized to the page's row count, and each cursor row becomes one new
            // DynamicComment with all nine fields copied.
            final List<DynamicComment> _result = new ArrayList<DynamicComment>(cursor.getCount());
            while(cursor.moveToNext()) {
              final DynamicComment _item;
              _item = new DynamicComment();
              _item.bid = cursor.getString(_cursorIndexOfBid);
              _item.docType = cursor.getString(_cursorIndexOfDocType);
              _item.createTime = cursor.getLong(_cursorIndexOfCreateTime);
              _item.updateTime = cursor.getLong(_cursorIndexOfUpdateTime);
              _item.state = cursor.getInt(_cursorIndexOfState);
              _item.momentId = cursor.getString(_cursorIndexOfMomentId);
              _item.userId = cursor.getString(_cursorIndexOfUserId);
              _item.content = cursor.getString(_cursorIndexOfContent);
              _item.toUserId = cursor.getString(_cursorIndexOfToUserId);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public long queryByUserId(String userId) {
    final String _sql = "SELECT 1 FROM dynamic_comment_table WHERE  dynamic_comment_table.userId LIKE?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Runs synchronously on the calling thread and returns a cursor over zero or more rows, each
    // holding the constant 1.
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      // Only the first row is read: any match gives 1, and an empty cursor gives 0.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement in finally frees both even when reading
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
}
