/*
 * Stores and reads school calendar rows in one SQLite table through a Room database. Writes go
 * through an insert-or-replace adapter and a shared DELETE statement, each wrapped in its own
 * transaction. Reads either run once on the calling thread and return a single value, or return
 * LiveData and paging factories that rerun their query when the invalidation tracker reports a
 * change to school_calendar_table. Each query binds its arguments to LIKE placeholders in
 * parameter order, using SQL NULL for a null argument. The observable queries keep their bound
 * RoomSQLiteQuery for as long as the returned object lives.
 */
package com.lanlador.db.schoolCalendar.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker.Observer;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lanlador.db.schoolCalendar.entity.SchoolCalendar;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The raw EntityInsertionAdapter field below is what makes calls to its typed methods raise
 * unchecked warnings.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SchoolCalendarDao_Impl implements SchoolCalendarDao {
  // Database that every transaction, query and invalidation observer in this class runs against;
  // all methods share it.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by insert for every batch; as a SharedSQLiteStatement
  // it keeps its compiled statement between calls.
  private final EntityInsertionAdapter __insertionAdapterOfSchoolCalendar;

  // Shared DELETE statement for deleteAll; the acquire/release pair there lets one compiled
  // statement be reused across calls.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Builds both shared statements up front; no SQL runs until one of the methods below is called.
  public SchoolCalendarDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSchoolCalendar = new EntityInsertionAdapter<SchoolCalendar>(__db) {
      @Override
      public String createQuery() {
        // On a primary-key or unique conflict, OR REPLACE deletes the old row and writes the new
        // one instead of failing. nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new
        // key: an entity with id 0 is added as a new row, while one with id 7 replaces row 7. The
        // column list must stay in the same order as the bind indexes 1 to 26.
        return "INSERT OR REPLACE INTO `school_calendar_table`(`id`,`appOrgId`,`appId`,`createdBy`,`createdDt`,`updatedBy`,`updatedDt`,`version`,`isDeleted`,`calendarDetailId`,`segmentName`,`gradeName`,`schoolYear`,`schoolTerm`,`weekSchoolYear`,`weekSchoolTerm`,`calendarTypeCode`,`calendarTypeCodeStr`,`calendarDt`,`isOverdue`,`calendarId`,`schoolOrgId`,`schoolOrgName`,`segmentId`,`gradeId`,`sequnceNum`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SchoolCalendar value) {
        // The id is bound even when it is 0; the nullif in the SQL, not this code, turns 0 into a
        // fresh key.
        stmt.bindLong(1, value.id);
        // Each nullable String field is bound with bindNull when it is null and with bindString
        // otherwise, so a null field is stored as SQL NULL.
        if (value.appOrgId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.appOrgId);
        }
        if (value.appId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.appId);
        }
        if (value.createdBy == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.createdBy);
        }
        if (value.createdDt == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.createdDt);
        }
        if (value.updatedBy == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.updatedBy);
        }
        if (value.updatedDt == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.updatedDt);
        }
        // version is a primitive and is bound directly, so 0 is stored as 0, never as NULL; the
        // same holds for weekSchoolYear, weekSchoolTerm and sequnceNum.
        stmt.bindLong(8, value.version);
        if (value.isDeleted == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.isDeleted);
        }
        if (value.calendarDetailId == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.calendarDetailId);
        }
        if (value.segmentName == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.segmentName);
        }
        if (value.gradeName == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.gradeName);
        }
        if (value.schoolYear == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.schoolYear);
        }
        if (value.schoolTerm == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.schoolTerm);
        }
        stmt.bindLong(15, value.weekSchoolYear);
        stmt.bindLong(16, value.weekSchoolTerm);
        if (value.calendarTypeCode == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.calendarTypeCode);
        }
        if (value.calendarTypeCodeStr == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.calendarTypeCodeStr);
        }
        if (value.calendarDt == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.calendarDt);
        }
        if (value.isOverdue == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.isOverdue);
        }
        if (value.calendarId == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.calendarId);
        }
        if (value.schoolOrgId == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.schoolOrgId);
        }
        if (value.schoolOrgName == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.schoolOrgName);
        }
        if (value.segmentId == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.segmentId);
        }
        if (value.gradeId == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.gradeId);
        }
        // Index 26 is the last placeholder; adding a column means changing the SQL text and this
        // bind sequence together.
        stmt.bindLong(26, value.sequnceNum);
      }
    };
    // Deletes every row with no WHERE clause; deleteAll binds nothing to it.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM school_calendar_table";
        return _query;
      }
    };
  }

  // One transaction covers the whole list, so either every row is written or none is: if the third
  // of five inserts throws, the first two are rolled back. The returned list holds one row id per
  // element, in list order; an empty list yields an empty list.
  @Override
  public List<Long> insert(List<SchoolCalendar> source) {
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfSchoolCalendar.insertAndReturnIdsList(source);
      // Marking success before returning is what makes endTransaction commit; an exception skips
      // this line, and the finally block then rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released only after endTransaction, in
    // the finally block, so it goes back to the shared slot even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Clears the whole table; once the transaction ends, the invalidation tracker marks
      // school_calendar_table changed, so the LiveData and paging queries below recompute.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Takes schoolOrgName from the first row SQLite returns; there is no ORDER BY, so which row that
  // is isn't fixed. Returns null when the table is empty and also when that row's column is NULL.
  @Override
  public String querySchoolName() {
    final String _sql = "SELECT schoolOrgName FROM school_calendar_table LIMIT 1";
    // Takes a pooled query with no arguments; release in the finally block returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      // moveToFirst is false only when the query produced no rows.
      if(_cursor.moveToFirst()) {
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

  // Matches with LIKE, not equality: % and _ in schoolId act as wildcards, and SQLite's LIKE
  // ignores ASCII case, so "abc" also matches "ABC". A null schoolId binds NULL, LIKE NULL is
  // never true, and the method returns null.
  @Override
  public String getSchoolName(String schoolId) {
    final String _sql = "SELECT schoolOrgName FROM school_calendar_table WHERE schoolOrgId LIKE? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (schoolId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, schoolId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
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

  // Counts all rows; COUNT(*) without GROUP BY yields one row, so the result comes from the first
  // branch and is 0 for an empty table.
  @Override
  public long getSchoolCalendarCount() {
    final String _sql = "SELECT COUNT(*) FROM school_calendar_table";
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

  // Returns the distinct year-month strings (four-digit year, hyphen, two-digit month) of the
  // matching rows. The ORDER BY names the calendarDt alias, so it sorts those strings, and for
  // this format text order equals time order. A calendarDt that SQLite's date functions can't
  // parse becomes NULL, which appears as a null entry and sorts first.
  @Override
  public LiveData<List<String>> termAllMonth(String schoolId, String gradeId, String schoolYear) {
    final String _sql = "SELECT DISTINCT(strftime('%Y-%m', calendarDt)) AS calendarDt FROM school_calendar_table WHERE schoolOrgId LIKE? AND gradeId LIKE? AND schoolYear LIKE? ORDER BY calendarDt ASC";
    // The statement is bound once here and reused by every compute, so the three arguments stay
    // fixed for the lifetime of the returned LiveData.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (schoolId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, schoolId);
    }
    _argIndex = 2;
    if (gradeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, gradeId);
    }
    _argIndex = 3;
    if (schoolYear == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, schoolYear);
    }
    // ComputableLiveData runs compute on Room's query executor when the LiveData becomes active
    // and again after each invalidate call.
    return new ComputableLiveData<List<String>>(__db.getQueryExecutor()) {
      private Observer _observer;

      @Override
      protected List<String> compute() {
        // The observer is created and registered only on the first compute. The tracker holds it
        // weakly, so it stays alive only while this object's field refers to it.
        if (_observer == null) {
          _observer = new Observer("school_calendar_table") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Schedules another compute on the executor, which rereads the table and posts the
              // new list.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // The row count is used only as the initial list capacity.
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item;
            _item = _cursor.getString(0);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is shared by all computes, so it is returned to the pool only when this
      // object is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  // Runs the same month query as termAllMonth, but page by page. Each create call builds a new
  // LimitOffsetDataSource over the one bound statement. That source adds LIMIT/OFFSET and a count
  // query to it and watches school_calendar_table; after a change it invalidates itself, and
  // paging asks this factory for a fresh source. The false flag means each page is not loaded
  // inside a transaction.
  @Override
  public DataSource.Factory<Integer, String> termAllMonths(String schoolId, String gradeId,
      String schoolYear) {
    final String _sql = "SELECT DISTINCT(strftime('%Y-%m',calendarDt)) AS calendarDt FROM school_calendar_table WHERE schoolOrgId LIKE? AND gradeId LIKE? AND schoolYear LIKE? ORDER BY calendarDt ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (schoolId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, schoolId);
    }
    _argIndex = 2;
    if (gradeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, gradeId);
    }
    _argIndex = 3;
    if (schoolYear == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, schoolYear);
    }
    return new DataSource.Factory<Integer, String>() {
      @Override
      public LimitOffsetDataSource<String> create() {
        return new LimitOffsetDataSource<String>(__db, _statement, false, "school_calendar_table") {
          @Override
          protected List<String> convertRows(Cursor cursor) {
            // Each call receives the cursor for a single page and turns column 0 of every row into
            // one list entry.
            final List<String> _result = new ArrayList<String>(cursor.getCount());
            while(cursor.moveToNext()) {
              final String _item;
              _item = cursor.getString(0);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  // Returns every column of the matching rows, sorted by the stored calendarDt text. The date
  // argument is matched against the calendarId column. Every argument goes through LIKE, so
  // wildcard characters in any of them widen the match.
  @Override
  public LiveData<List<SchoolCalendar>> monthDate(String schoolId, String gradeId, String schoolYear,
      String date) {
    final String _sql = "SELECT * FROM school_calendar_table WHERE schoolOrgId LIKE? AND gradeId LIKE? AND schoolYear LIKE? AND calendarId LIKE? ORDER BY calendarDt ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (schoolId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, schoolId);
    }
    _argIndex = 2;
    if (gradeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, gradeId);
    }
    _argIndex = 3;
    if (schoolYear == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, schoolYear);
    }
    _argIndex = 4;
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    // Recomputes on any change to school_calendar_table, whether or not the changed rows match the
    // filter.
    return new ComputableLiveData<List<SchoolCalendar>>(__db.getQueryExecutor()) {
      private Observer _observer;

      @Override
      protected List<SchoolCalendar> compute() {
        if (_observer == null) {
          _observer = new Observer("school_calendar_table") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up by name once, before the loop, not per row;
          // getColumnIndexOrThrow throws if a named column is missing from the result.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfAppOrgId = _cursor.getColumnIndexOrThrow("appOrgId");
          final int _cursorIndexOfAppId = _cursor.getColumnIndexOrThrow("appId");
          final int _cursorIndexOfCreatedBy = _cursor.getColumnIndexOrThrow("createdBy");
          final int _cursorIndexOfCreatedDt = _cursor.getColumnIndexOrThrow("createdDt");
          final int _cursorIndexOfUpdatedBy = _cursor.getColumnIndexOrThrow("updatedBy");
          final int _cursorIndexOfUpdatedDt = _cursor.getColumnIndexOrThrow("updatedDt");
          final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
          final int _cursorIndexOfIsDeleted = _cursor.getColumnIndexOrThrow("isDeleted");
          final int _cursorIndexOfCalendarDetailId = _cursor.getColumnIndexOrThrow("calendarDetailId");
          final int _cursorIndexOfSegmentName = _cursor.getColumnIndexOrThrow("segmentName");
          final int _cursorIndexOfGradeName = _cursor.getColumnIndexOrThrow("gradeName");
          final int _cursorIndexOfSchoolYear = _cursor.getColumnIndexOrThrow("schoolYear");
          final int _cursorIndexOfSchoolTerm = _cursor.getColumnIndexOrThrow("schoolTerm");
          final int _cursorIndexOfWeekSchoolYear = _cursor.getColumnIndexOrThrow("weekSchoolYear");
          final int _cursorIndexOfWeekSchoolTerm = _cursor.getColumnIndexOrThrow("weekSchoolTerm");
          final int _cursorIndexOfCalendarTypeCode = _cursor.getColumnIndexOrThrow("calendarTypeCode");
          final int _cursorIndexOfCalendarTypeCodeStr = _cursor.getColumnIndexOrThrow("calendarTypeCodeStr");
          final int _cursorIndexOfCalendarDt = _cursor.getColumnIndexOrThrow("calendarDt");
          final int _cursorIndexOfIsOverdue = _cursor.getColumnIndexOrThrow("isOverdue");
          final int _cursorIndexOfCalendarId = _cursor.getColumnIndexOrThrow("calendarId");
          final int _cursorIndexOfSchoolOrgId = _cursor.getColumnIndexOrThrow("schoolOrgId");
          final int _cursorIndexOfSchoolOrgName = _cursor.getColumnIndexOrThrow("schoolOrgName");
          final int _cursorIndexOfSegmentId = _cursor.getColumnIndexOrThrow("segmentId");
          final int _cursorIndexOfGradeId = _cursor.getColumnIndexOrThrow("gradeId");
          final int _cursorIndexOfSequnceNum = _cursor.getColumnIndexOrThrow("sequnceNum");
          final List<SchoolCalendar> _result = new ArrayList<SchoolCalendar>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SchoolCalendar _item;
            // Each row becomes a new SchoolCalendar whose fields are filled directly; String
            // columns stay null where the stored value is NULL.
            _item = new SchoolCalendar();
            _item.id = _cursor.getInt(_cursorIndexOfId);
            _item.appOrgId = _cursor.getString(_cursorIndexOfAppOrgId);
            _item.appId = _cursor.getString(_cursorIndexOfAppId);
            _item.createdBy = _cursor.getString(_cursorIndexOfCreatedBy);
            _item.createdDt = _cursor.getString(_cursorIndexOfCreatedDt);
            _item.updatedBy = _cursor.getString(_cursorIndexOfUpdatedBy);
            _item.updatedDt = _cursor.getString(_cursorIndexOfUpdatedDt);
            _item.version = _cursor.getInt(_cursorIndexOfVersion);
            _item.isDeleted = _cursor.getString(_cursorIndexOfIsDeleted);
            _item.calendarDetailId = _cursor.getString(_cursorIndexOfCalendarDetailId);
            _item.segmentName = _cursor.getString(_cursorIndexOfSegmentName);
            _item.gradeName = _cursor.getString(_cursorIndexOfGradeName);
            _item.schoolYear = _cursor.getString(_cursorIndexOfSchoolYear);
            _item.schoolTerm = _cursor.getString(_cursorIndexOfSchoolTerm);
            _item.weekSchoolYear = _cursor.getInt(_cursorIndexOfWeekSchoolYear);
            _item.weekSchoolTerm = _cursor.getInt(_cursorIndexOfWeekSchoolTerm);
            _item.calendarTypeCode = _cursor.getString(_cursorIndexOfCalendarTypeCode);
            _item.calendarTypeCodeStr = _cursor.getString(_cursorIndexOfCalendarTypeCodeStr);
            _item.calendarDt = _cursor.getString(_cursorIndexOfCalendarDt);
            _item.isOverdue = _cursor.getString(_cursorIndexOfIsOverdue);
            _item.calendarId = _cursor.getString(_cursorIndexOfCalendarId);
            _item.schoolOrgId = _cursor.getString(_cursorIndexOfSchoolOrgId);
            _item.schoolOrgName = _cursor.getString(_cursorIndexOfSchoolOrgName);
            _item.segmentId = _cursor.getString(_cursorIndexOfSegmentId);
            _item.gradeId = _cursor.getString(_cursorIndexOfGradeId);
            _item.sequnceNum = _cursor.getInt(_cursorIndexOfSequnceNum);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  // Paged form of monthDate with the same SQL and bindings. Every source the factory creates
  // shares the one bound statement and is replaced after a table change, as in termAllMonths.
  @Override
  public DataSource.Factory<Integer, SchoolCalendar> monthDates(String schoolId, String gradeId,
      String schoolYear, String date) {
    final String _sql = "SELECT * FROM school_calendar_table WHERE schoolOrgId LIKE? AND gradeId LIKE? AND schoolYear LIKE? AND calendarId LIKE? ORDER BY calendarDt ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (schoolId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, schoolId);
    }
    _argIndex = 2;
    if (gradeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, gradeId);
    }
    _argIndex = 3;
    if (schoolYear == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, schoolYear);
    }
    _argIndex = 4;
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    return new DataSource.Factory<Integer, SchoolCalendar>() {
      @Override
      public LimitOffsetDataSource<SchoolCalendar> create() {
        return new LimitOffsetDataSource<SchoolCalendar>(__db, _statement, false, "school_calendar_table") {
          @Override
          protected List<SchoolCalendar> convertRows(Cursor cursor) {
            // Indexes are looked up again on every call because each page arrives on a new cursor.
            final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfAppOrgId = cursor.getColumnIndexOrThrow("appOrgId");
            final int _cursorIndexOfAppId = cursor.getColumnIndexOrThrow("appId");
            final int _cursorIndexOfCreatedBy = cursor.getColumnIndexOrThrow("createdBy");
            final int _cursorIndexOfCreatedDt = cursor.getColumnIndexOrThrow("createdDt");
            final int _cursorIndexOfUpdatedBy = cursor.getColumnIndexOrThrow("updatedBy");
            final int _cursorIndexOfUpdatedDt = cursor.getColumnIndexOrThrow("updatedDt");
            final int _cursorIndexOfVersion = cursor.getColumnIndexOrThrow("version");
            final int _cursorIndexOfIsDeleted = cursor.getColumnIndexOrThrow("isDeleted");
            final int _cursorIndexOfCalendarDetailId = cursor.getColumnIndexOrThrow("calendarDetailId");
            final int _cursorIndexOfSegmentName = cursor.getColumnIndexOrThrow("segmentName");
            final int _cursorIndexOfGradeName = cursor.getColumnIndexOrThrow("gradeName");
            final int _cursorIndexOfSchoolYear = cursor.getColumnIndexOrThrow("schoolYear");
            final int _cursorIndexOfSchoolTerm = cursor.getColumnIndexOrThrow("schoolTerm");
            final int _cursorIndexOfWeekSchoolYear = cursor.getColumnIndexOrThrow("weekSchoolYear");
            final int _cursorIndexOfWeekSchoolTerm = cursor.getColumnIndexOrThrow("weekSchoolTerm");
            final int _cursorIndexOfCalendarTypeCode = cursor.getColumnIndexOrThrow("calendarTypeCode");
            final int _cursorIndexOfCalendarTypeCodeStr = cursor.getColumnIndexOrThrow("calendarTypeCodeStr");
            final int _cursorIndexOfCalendarDt = cursor.getColumnIndexOrThrow("calendarDt");
            final int _cursorIndexOfIsOverdue = cursor.getColumnIndexOrThrow("isOverdue");
            final int _cursorIndexOfCalendarId = cursor.getColumnIndexOrThrow("calendarId");
            final int _cursorIndexOfSchoolOrgId = cursor.getColumnIndexOrThrow("schoolOrgId");
            final int _cursorIndexOfSchoolOrgName = cursor.getColumnIndexOrThrow("schoolOrgName");
            final int _cursorIndexOfSegmentId = cursor.getColumnIndexOrThrow("segmentId");
            final int _cursorIndexOfGradeId = cursor.getColumnIndexOrThrow("gradeId");
            final int _cursorIndexOfSequnceNum = cursor.getColumnIndexOrThrow("sequnceNum");
            final List<SchoolCalendar> _result = new ArrayList<SchoolCalendar>(cursor.getCount());
            while(cursor.moveToNext()) {
              final SchoolCalendar _item;
              _item = new SchoolCalendar();
              _item.id = cursor.getInt(_cursorIndexOfId);
              _item.appOrgId = cursor.getString(_cursorIndexOfAppOrgId);
              _item.appId = cursor.getString(_cursorIndexOfAppId);
              _item.createdBy = cursor.getString(_cursorIndexOfCreatedBy);
              _item.createdDt = cursor.getString(_cursorIndexOfCreatedDt);
              _item.updatedBy = cursor.getString(_cursorIndexOfUpdatedBy);
              _item.updatedDt = cursor.getString(_cursorIndexOfUpdatedDt);
              _item.version = cursor.getInt(_cursorIndexOfVersion);
              _item.isDeleted = cursor.getString(_cursorIndexOfIsDeleted);
              _item.calendarDetailId = cursor.getString(_cursorIndexOfCalendarDetailId);
              _item.segmentName = cursor.getString(_cursorIndexOfSegmentName);
              _item.gradeName = cursor.getString(_cursorIndexOfGradeName);
              _item.schoolYear = cursor.getString(_cursorIndexOfSchoolYear);
              _item.schoolTerm = cursor.getString(_cursorIndexOfSchoolTerm);
              _item.weekSchoolYear = cursor.getInt(_cursorIndexOfWeekSchoolYear);
              _item.weekSchoolTerm = cursor.getInt(_cursorIndexOfWeekSchoolTerm);
              _item.calendarTypeCode = cursor.getString(_cursorIndexOfCalendarTypeCode);
              _item.calendarTypeCodeStr = cursor.getString(_cursorIndexOfCalendarTypeCodeStr);
              _item.calendarDt = cursor.getString(_cursorIndexOfCalendarDt);
              _item.isOverdue = cursor.getString(_cursorIndexOfIsOverdue);
              _item.calendarId = cursor.getString(_cursorIndexOfCalendarId);
              _item.schoolOrgId = cursor.getString(_cursorIndexOfSchoolOrgId);
              _item.schoolOrgName = cursor.getString(_cursorIndexOfSchoolOrgName);
              _item.segmentId = cursor.getString(_cursorIndexOfSegmentId);
              _item.gradeId = cursor.getString(_cursorIndexOfGradeId);
              _item.sequnceNum = cursor.getInt(_cursorIndexOfSequnceNum);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  // The caller supplies the whole query, and only column 0 of each row is read, as a String. The
  // observer watches only school_calendar_table, so changes to any other table the query reads do
  // not trigger a refresh. There is no finalize here because this method acquires no pooled
  // statement.
  @Override
  public LiveData<List<String>> queryAllMonth(SupportSQLiteQuery query) {
    return new ComputableLiveData<List<String>>(__db.getQueryExecutor()) {
      private Observer _observer;

      @Override
      protected List<String> compute() {
        if (_observer == null) {
          _observer = new Observer("school_calendar_table") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The same caller-supplied query object is run again on every recompute.
        final Cursor _cursor = __db.query(query);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item;
            _item = _cursor.getString(0);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    }.getLiveData();
  }
}
