/*
 * Stores DynamicCondition records in the SQLite table dynamic_condition_table through Room and
 * reads them back as a count, single rows, paged lists and a LiveData that refreshes itself.
 * Writes go through one insertion adapter and one shared delete statement, both built once in the
 * constructor on the same RoomDatabase, and each write runs inside its own transaction. Every read
 * maps the twelve columns onto the entity's fields. The sysCircle and images text columns are
 * turned back into objects through DynamicSysCircle and DynamicImages, the reverse of the
 * conversion used when binding. The paged and newest-row queries keep only rows with state = 1 and
 * order by createTime descending, so the newest rows come first.
 */
package com.lanlador.db.dynamicCondition.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lanlador.db.dynamicCondition.entity.DynamicCondition;
import com.lanlador.db.dynamicCondition.entity.DynamicImages;
import com.lanlador.db.dynamicCondition.entity.DynamicSysCircle;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Holds one database handle and two reusable write helpers; every method here runs against __db,
 * so all of them see the same data and the same invalidation tracker.
 */
public final class DynamicConditionDao_Impl implements DynamicConditionDao {
 private final RoomDatabase __db;

 /**
  * Caches the INSERT OR REPLACE statement; its bind step must keep the same twelve-column order as
  * the SQL text.
  */
 private final EntityInsertionAdapter __insertionAdapterOfDynamicCondition;

 /**
  * Reusable compiled DELETE; each caller must acquire it and hand it back with release, as
  * deleteDynamic does, so the next call can reuse it.
  */
 private final SharedSQLiteStatement __preparedStmtOfDeleteDynamic;

 public DynamicConditionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
   this.__insertionAdapterOfDynamicCondition = new EntityInsertionAdapter<DynamicCondition>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a new row that collides with an existing row on a primary-key or unique
        // constraint makes SQLite delete the old row and insert this one, so saving a record whose
        // key already exists overwrites it instead of failing.
        return "INSERT OR REPLACE INTO `dynamic_condition_table`(`bid`,`docType`,`createTime`,`updateTime`,`state`,`userId`,`userType`,`content`,`praiseCount`,`circleType`,`sysCircle`,`images`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DynamicCondition value) {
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
        // Primitive fields have no null case and are bound directly. The read queries filter on
        // state (only 1 is returned) and sort on createTime, so these two values decide whether
        // and where a row shows up.
        stmt.bindLong(3, value.createTime);
        stmt.bindLong(4, value.updateTime);
        stmt.bindLong(5, value.state);
        if (value.userId == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.userId);
        }
        if (value.userType == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.userType);
        }
        if (value.content == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.content);
        }
        stmt.bindLong(9, value.praiseCount);
        stmt.bindLong(10, value.circleType);
        final String _tmp;
        // The sysCircle object is stored as text; when the conversion gives null the column gets
        // NULL, and on read stringToObject then receives that null.
        _tmp = DynamicSysCircle.ObjectToString(value.sysCircle);
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp);
        }
        final String _tmp_1;
        // Same text round trip for images, which readers rebuild with
        // DynamicImages.StringToObject.
        _tmp_1 = DynamicImages.ObjectToString(value.images);
        if (_tmp_1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_1);
        }
      }
    };
   this.__preparedStmtOfDeleteDynamic = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // LIKE with no % or _ in the argument matches the whole value and ignores ASCII case, so
        // "AB12" also deletes a bid "ab12". A % widens the match: "ab%" removes every bid starting
        // with ab.
        final String _query = "DELETE FROM dynamic_condition_table WHERE bid LIKE ?";
        return _query;
      }
    };
  }

  /**
   * Writes the whole list in one transaction. If any row throws, endTransaction runs without
   * setTransactionSuccessful and every row of this call is rolled back. The returned list holds
   * one rowid per input record, in input order; three records give three ids.
   */
  @Override
  public List<Long> insert(List<DynamicCondition> conditions) {
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfDynamicCondition.insertAndReturnIdsList(conditions);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same transaction pattern for a single record; returns the rowid of the row that was inserted,
   * or of the row that replaced an old one.
   */
  @Override
  public Long insert(DynamicCondition condition) {
    __db.beginTransaction();
    try {
      Long _result = __insertionAdapterOfDynamicCondition.insertAndReturnId(condition);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The statement is acquired before the transaction and released in finally after endTransaction,
   * so it goes back for reuse even when the delete throws. A null argument binds NULL, and because
   * bid LIKE NULL is never true, nothing is deleted.
   */
  @Override
  public void deleteDynamic(String bids) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDynamic.acquire();
    __db.beginTransaction();
    try {
      if (bids == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, bids);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteDynamic.release(_stmt);
    }
  }

  @Override
  public long getDynamicDataNumber() {
    // COUNT(*) always yields one row, even for an empty table, so moveToFirst succeeds and reads 0
    // in that case; the else branch only covers a cursor with no rows. Rows of every state are
    // counted, unlike the paged lists.
    final String _sql = "SELECT COUNT(*) FROM dynamic_condition_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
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

  /**
   * The factory creates a fresh LimitOffsetDataSource each time the paging library drops an
   * invalidated one. Each source appends LIMIT and OFFSET per page, so with a page size of 20 the
   * second page loads rows 21 to 40. Each source also watches dynamic_condition_table, so any
   * write there triggers a reload. The false argument means the count and page queries are not
   * wrapped in a transaction.
   */
  @Override
  public DataSource.Factory<Integer, DynamicCondition> dynamicsByDate() {
    final String _sql = "SELECT * FROM dynamic_condition_table WHERE state = 1 ORDER BY createTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, DynamicCondition>() {
      @Override
      public LimitOffsetDataSource<DynamicCondition> create() {
        return new LimitOffsetDataSource<DynamicCondition>(__db, _statement, false, "dynamic_condition_table") {
          @Override
          protected List<DynamicCondition> convertRows(Cursor cursor) {
            // Column positions are looked up once per page, not once per row.
            // getColumnIndexOrThrow throws if a column is missing from the result, which SELECT *
            // over this table always supplies.
            final int _cursorIndexOfBid = cursor.getColumnIndexOrThrow("bid");
            final int _cursorIndexOfDocType = cursor.getColumnIndexOrThrow("docType");
            final int _cursorIndexOfCreateTime = cursor.getColumnIndexOrThrow("createTime");
            final int _cursorIndexOfUpdateTime = cursor.getColumnIndexOrThrow("updateTime");
            final int _cursorIndexOfState = cursor.getColumnIndexOrThrow("state");
            final int _cursorIndexOfUserId = cursor.getColumnIndexOrThrow("userId");
            final int _cursorIndexOfUserType = cursor.getColumnIndexOrThrow("userType");
            final int _cursorIndexOfContent = cursor.getColumnIndexOrThrow("content");
            final int _cursorIndexOfPraiseCount = cursor.getColumnIndexOrThrow("praiseCount");
            final int _cursorIndexOfCircleType = cursor.getColumnIndexOrThrow("circleType");
            final int _cursorIndexOfSysCircle = cursor.getColumnIndexOrThrow("sysCircle");
            final int _cursorIndexOfImages = cursor.getColumnIndexOrThrow("images");
            // Sized to the page's row count so the list does not grow while rows are added.
            final List<DynamicCondition> _result = new ArrayList<DynamicCondition>(cursor.getCount());
            while(cursor.moveToNext()) {
              final DynamicCondition _item;
              _item = new DynamicCondition();
              _item.bid = cursor.getString(_cursorIndexOfBid);
              _item.docType = cursor.getString(_cursorIndexOfDocType);
              _item.createTime = cursor.getLong(_cursorIndexOfCreateTime);
              _item.updateTime = cursor.getLong(_cursorIndexOfUpdateTime);
              _item.state = cursor.getInt(_cursorIndexOfState);
              _item.userId = cursor.getString(_cursorIndexOfUserId);
              _item.userType = cursor.getString(_cursorIndexOfUserType);
              _item.content = cursor.getString(_cursorIndexOfContent);
              _item.praiseCount = cursor.getInt(_cursorIndexOfPraiseCount);
              _item.circleType = cursor.getLong(_cursorIndexOfCircleType);
              // Text columns come back through the converters; a NULL column reaches them as null.
              _item.sysCircle = DynamicSysCircle.stringToObject(cursor.getString(_cursorIndexOfSysCircle));
              _item.images = DynamicImages.StringToObject(cursor.getString(_cursorIndexOfImages));
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Keeps live rows whose userId matches any of the three arguments, newest first.
   */
  @Override
  public DataSource.Factory<Integer, DynamicCondition> dynamicsByDate(String userId3,
      String userId6, String userId5) {
    // Each argument follows LIKE rules. A null argument matches no row while the other two still
    // apply, and passing one id three times acts as a single-user filter.
    final String _sql = "SELECT * FROM dynamic_condition_table WHERE state = 1 AND (userId LIKE ? OR userId LIKE ? OR userId LIKE ?) ORDER BY createTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    // Values are bound once, up front; every data source this factory creates reruns the same
    // statement with these three values.
    int _argIndex = 1;
    if (userId3 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId3);
    }
    _argIndex = 2;
    if (userId6 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId6);
    }
    _argIndex = 3;
    if (userId5 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId5);
    }
    return new DataSource.Factory<Integer, DynamicCondition>() {
      @Override
      public LimitOffsetDataSource<DynamicCondition> create() {
        return new LimitOffsetDataSource<DynamicCondition>(__db, _statement, false, "dynamic_condition_table") {
          @Override
          protected List<DynamicCondition> convertRows(Cursor cursor) {
            final int _cursorIndexOfBid = cursor.getColumnIndexOrThrow("bid");
            final int _cursorIndexOfDocType = cursor.getColumnIndexOrThrow("docType");
            final int _cursorIndexOfCreateTime = cursor.getColumnIndexOrThrow("createTime");
            final int _cursorIndexOfUpdateTime = cursor.getColumnIndexOrThrow("updateTime");
            final int _cursorIndexOfState = cursor.getColumnIndexOrThrow("state");
            final int _cursorIndexOfUserId = cursor.getColumnIndexOrThrow("userId");
            final int _cursorIndexOfUserType = cursor.getColumnIndexOrThrow("userType");
            final int _cursorIndexOfContent = cursor.getColumnIndexOrThrow("content");
            final int _cursorIndexOfPraiseCount = cursor.getColumnIndexOrThrow("praiseCount");
            final int _cursorIndexOfCircleType = cursor.getColumnIndexOrThrow("circleType");
            final int _cursorIndexOfSysCircle = cursor.getColumnIndexOrThrow("sysCircle");
            final int _cursorIndexOfImages = cursor.getColumnIndexOrThrow("images");
            final List<DynamicCondition> _result = new ArrayList<DynamicCondition>(cursor.getCount());
            while(cursor.moveToNext()) {
              final DynamicCondition _item;
              _item = new DynamicCondition();
              _item.bid = cursor.getString(_cursorIndexOfBid);
              _item.docType = cursor.getString(_cursorIndexOfDocType);
              _item.createTime = cursor.getLong(_cursorIndexOfCreateTime);
              _item.updateTime = cursor.getLong(_cursorIndexOfUpdateTime);
              _item.state = cursor.getInt(_cursorIndexOfState);
              _item.userId = cursor.getString(_cursorIndexOfUserId);
              _item.userType = cursor.getString(_cursorIndexOfUserType);
              _item.content = cursor.getString(_cursorIndexOfContent);
              _item.praiseCount = cursor.getInt(_cursorIndexOfPraiseCount);
              _item.circleType = cursor.getLong(_cursorIndexOfCircleType);
              _item.sysCircle = DynamicSysCircle.stringToObject(cursor.getString(_cursorIndexOfSysCircle));
              _item.images = DynamicImages.StringToObject(cursor.getString(_cursorIndexOfImages));
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Lists one user's live rows, newest first. A null userId gives an empty list, and a % in the
   * argument can match several users.
   */
  @Override
  public DataSource.Factory<Integer, DynamicCondition> dynamicsPersonal(String userId) {
    final String _sql = "SELECT * FROM dynamic_condition_table WHERE userId LIKE ? AND state = 1 ORDER BY createTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    return new DataSource.Factory<Integer, DynamicCondition>() {
      @Override
      public LimitOffsetDataSource<DynamicCondition> create() {
        return new LimitOffsetDataSource<DynamicCondition>(__db, _statement, false, "dynamic_condition_table") {
          @Override
          protected List<DynamicCondition> convertRows(Cursor cursor) {
            final int _cursorIndexOfBid = cursor.getColumnIndexOrThrow("bid");
            final int _cursorIndexOfDocType = cursor.getColumnIndexOrThrow("docType");
            final int _cursorIndexOfCreateTime = cursor.getColumnIndexOrThrow("createTime");
            final int _cursorIndexOfUpdateTime = cursor.getColumnIndexOrThrow("updateTime");
            final int _cursorIndexOfState = cursor.getColumnIndexOrThrow("state");
            final int _cursorIndexOfUserId = cursor.getColumnIndexOrThrow("userId");
            final int _cursorIndexOfUserType = cursor.getColumnIndexOrThrow("userType");
            final int _cursorIndexOfContent = cursor.getColumnIndexOrThrow("content");
            final int _cursorIndexOfPraiseCount = cursor.getColumnIndexOrThrow("praiseCount");
            final int _cursorIndexOfCircleType = cursor.getColumnIndexOrThrow("circleType");
            final int _cursorIndexOfSysCircle = cursor.getColumnIndexOrThrow("sysCircle");
            final int _cursorIndexOfImages = cursor.getColumnIndexOrThrow("images");
            final List<DynamicCondition> _result = new ArrayList<DynamicCondition>(cursor.getCount());
            while(cursor.moveToNext()) {
              final DynamicCondition _item;
              _item = new DynamicCondition();
              _item.bid = cursor.getString(_cursorIndexOfBid);
              _item.docType = cursor.getString(_cursorIndexOfDocType);
              _item.createTime = cursor.getLong(_cursorIndexOfCreateTime);
              _item.updateTime = cursor.getLong(_cursorIndexOfUpdateTime);
              _item.state = cursor.getInt(_cursorIndexOfState);
              _item.userId = cursor.getString(_cursorIndexOfUserId);
              _item.userType = cursor.getString(_cursorIndexOfUserType);
              _item.content = cursor.getString(_cursorIndexOfContent);
              _item.praiseCount = cursor.getInt(_cursorIndexOfPraiseCount);
              _item.circleType = cursor.getLong(_cursorIndexOfCircleType);
              _item.sysCircle = DynamicSysCircle.stringToObject(cursor.getString(_cursorIndexOfSysCircle));
              _item.images = DynamicImages.StringToObject(cursor.getString(_cursorIndexOfImages));
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Returns every row with state 1, newest first, with no user filter.
   */
  @Override
  public DataSource.Factory<Integer, DynamicCondition> dynamicsClass() {
    final String _sql = "SELECT * FROM dynamic_condition_table WHERE  state = 1   ORDER BY createTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, DynamicCondition>() {
      @Override
      public LimitOffsetDataSource<DynamicCondition> create() {
        return new LimitOffsetDataSource<DynamicCondition>(__db, _statement, false, "dynamic_condition_table") {
          // Per-page mapping, identical to the readers above.
          @Override
          protected List<DynamicCondition> convertRows(Cursor cursor) {
            final int _cursorIndexOfBid = cursor.getColumnIndexOrThrow("bid");
            final int _cursorIndexOfDocType = cursor.getColumnIndexOrThrow("docType");
            final int _cursorIndexOfCreateTime = cursor.getColumnIndexOrThrow("createTime");
            final int _cursorIndexOfUpdateTime = cursor.getColumnIndexOrThrow("updateTime");
            final int _cursorIndexOfState = cursor.getColumnIndexOrThrow("state");
            final int _cursorIndexOfUserId = cursor.getColumnIndexOrThrow("userId");
            final int _cursorIndexOfUserType = cursor.getColumnIndexOrThrow("userType");
            final int _cursorIndexOfContent = cursor.getColumnIndexOrThrow("content");
            final int _cursorIndexOfPraiseCount = cursor.getColumnIndexOrThrow("praiseCount");
            final int _cursorIndexOfCircleType = cursor.getColumnIndexOrThrow("circleType");
            final int _cursorIndexOfSysCircle = cursor.getColumnIndexOrThrow("sysCircle");
            final int _cursorIndexOfImages = cursor.getColumnIndexOrThrow("images");
            final List<DynamicCondition> _result = new ArrayList<DynamicCondition>(cursor.getCount());
            while(cursor.moveToNext()) {
              final DynamicCondition _item;
              _item = new DynamicCondition();
              _item.bid = cursor.getString(_cursorIndexOfBid);
              _item.docType = cursor.getString(_cursorIndexOfDocType);
              _item.createTime = cursor.getLong(_cursorIndexOfCreateTime);
              _item.updateTime = cursor.getLong(_cursorIndexOfUpdateTime);
              _item.state = cursor.getInt(_cursorIndexOfState);
              _item.userId = cursor.getString(_cursorIndexOfUserId);
              _item.userType = cursor.getString(_cursorIndexOfUserType);
              _item.content = cursor.getString(_cursorIndexOfContent);
              _item.praiseCount = cursor.getInt(_cursorIndexOfPraiseCount);
              _item.circleType = cursor.getLong(_cursorIndexOfCircleType);
              _item.sysCircle = DynamicSysCircle.stringToObject(cursor.getString(_cursorIndexOfSysCircle));
              _item.images = DynamicImages.StringToObject(cursor.getString(_cursorIndexOfImages));
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * LIMIT 1 after the descending sort returns the user's live row with the largest createTime;
   * when several rows share that time, SQLite may return any of them. The result is null when
   * nothing matches, including when userId is null.
   */
  @Override
  public DynamicCondition getNewestPersonal(String userId) {
    final String _sql = "SELECT * FROM dynamic_condition_table WHERE userId LIKE ? AND  state = 1 ORDER BY createTime DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Runs synchronously on the calling thread and blocks until the cursor is ready.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfBid = _cursor.getColumnIndexOrThrow("bid");
      final int _cursorIndexOfDocType = _cursor.getColumnIndexOrThrow("docType");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfUserType = _cursor.getColumnIndexOrThrow("userType");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfPraiseCount = _cursor.getColumnIndexOrThrow("praiseCount");
      final int _cursorIndexOfCircleType = _cursor.getColumnIndexOrThrow("circleType");
      final int _cursorIndexOfSysCircle = _cursor.getColumnIndexOrThrow("sysCircle");
      final int _cursorIndexOfImages = _cursor.getColumnIndexOrThrow("images");
      final DynamicCondition _result;
      // A false moveToFirst means no matching row, and null is returned instead of an empty
      // entity.
      if(_cursor.moveToFirst()) {
        _result = new DynamicCondition();
        _result.bid = _cursor.getString(_cursorIndexOfBid);
        _result.docType = _cursor.getString(_cursorIndexOfDocType);
        _result.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _result.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _result.state = _cursor.getInt(_cursorIndexOfState);
        _result.userId = _cursor.getString(_cursorIndexOfUserId);
        _result.userType = _cursor.getString(_cursorIndexOfUserType);
        _result.content = _cursor.getString(_cursorIndexOfContent);
        _result.praiseCount = _cursor.getInt(_cursorIndexOfPraiseCount);
        _result.circleType = _cursor.getLong(_cursorIndexOfCircleType);
        _result.sysCircle = DynamicSysCircle.stringToObject(_cursor.getString(_cursorIndexOfSysCircle));
        _result.images = DynamicImages.StringToObject(_cursor.getString(_cursorIndexOfImages));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and statement are freed in finally, so both are released even if mapping
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Runs a query chosen by the caller and publishes its first row as LiveData, or null when the
   * query returns no rows. Because the caller decides the projection, mapping goes through the
   * lenient helper instead of getColumnIndexOrThrow.
   */
  @Override
  public LiveData<DynamicCondition> getNewestClass(SupportSQLiteQuery _internalQuery) {
    return new ComputableLiveData<DynamicCondition>(__db.getQueryExecutor()) {
      // Created on the first compute and kept in this field for as long as the ComputableLiveData
      // exists.
      private InvalidationTracker.Observer _observer;

      @Override
      protected DynamicCondition compute() {
        // Registering only once stops a new observer from being added on every recompute. The
        // tracker holds the observer weakly, so this field is what keeps it alive.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("dynamic_condition_table") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Any change to dynamic_condition_table marks the value stale; ComputableLiveData
              // then reruns compute on the query executor and posts the fresh row. Only this table
              // is watched, so a supplied query that also reads other tables is not refreshed when
              // only those tables change.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Only the first row is read, so the ordering inside the supplied query decides which row
        // is published.
        final Cursor _cursor = __db.query(_internalQuery);
        try {
          final DynamicCondition _result;
          if(_cursor.moveToFirst()) {
            _result = convertCursorToDynamicCondition(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when mapping throws; the supplied query
          // object is left to its caller.
          _cursor.close();
        }
      }
    }.getLiveData();
  }

  /**
   * Maps the cursor's current row without moving it, so the caller must position the cursor first.
   * A column missing from the result gets index -1 and is skipped, and that field keeps whatever
   * new DynamicCondition set. For example, a query selecting only bid and content yields a record
   * whose createTime, state and praiseCount keep their constructor values.
   */
  private DynamicCondition convertCursorToDynamicCondition(Cursor cursor){
    final DynamicCondition dynamicCondition;
    final int _cursorIndexOfBid = cursor.getColumnIndex("bid");
    final int _cursorIndexOfDocType = cursor.getColumnIndex("docType");
    final int _cursorIndexOfCreateTime = cursor.getColumnIndex("createTime");
    final int _cursorIndexOfUpdateTime = cursor.getColumnIndex("updateTime");
    final int _cursorIndexOfState = cursor.getColumnIndex("state");
    final int _cursorIndexOfUserId = cursor.getColumnIndex("userId");
    final int _cursorIndexOfUserType = cursor.getColumnIndex("userType");
    final int _cursorIndexOfContent = cursor.getColumnIndex("content");
    final int _cursorIndexOfPraiseCount = cursor.getColumnIndex("praiseCount");
    final int _cursorIndexOfCircleType = cursor.getColumnIndex("circleType");
    final int _cursorIndexOfSysCircle = cursor.getColumnIndex("sysCircle");
    final int _cursorIndexOfImages = cursor.getColumnIndex("images");

    dynamicCondition = new DynamicCondition();
    if (_cursorIndexOfBid != -1)
      dynamicCondition.bid = cursor.getString(_cursorIndexOfBid);
    if (_cursorIndexOfDocType != -1)
      dynamicCondition.docType = cursor.getString(_cursorIndexOfDocType);
    if (_cursorIndexOfCreateTime != -1)
      dynamicCondition.createTime = cursor.getLong(_cursorIndexOfCreateTime);
    if (_cursorIndexOfUpdateTime != -1)
      dynamicCondition.updateTime = cursor.getLong(_cursorIndexOfUpdateTime);
    if (_cursorIndexOfState != -1)
      dynamicCondition.state = cursor.getInt(_cursorIndexOfState);
    if (_cursorIndexOfUserId != -1)
      dynamicCondition.userId = cursor.getString(_cursorIndexOfUserId);
    if (_cursorIndexOfUserType != -1)
      dynamicCondition.userType = cursor.getString(_cursorIndexOfUserType);
    if (_cursorIndexOfContent != -1)
      dynamicCondition.content = cursor.getString(_cursorIndexOfContent);
    if (_cursorIndexOfPraiseCount != -1)
      dynamicCondition.praiseCount = cursor.getInt(_cursorIndexOfPraiseCount);
    if (_cursorIndexOfCircleType != -1)
      dynamicCondition.circleType = cursor.getLong(_cursorIndexOfCircleType);
    // The converters run only when the column exists; a column that is present but NULL still
    // passes null to stringToObject or StringToObject.
    if (_cursorIndexOfSysCircle != -1)
      dynamicCondition.sysCircle = DynamicSysCircle.stringToObject(cursor.getString(_cursorIndexOfSysCircle));
    if (_cursorIndexOfImages != -1)
      dynamicCondition.images = DynamicImages.StringToObject(cursor.getString(_cursorIndexOfImages));
    return dynamicCondition;
  }
}
