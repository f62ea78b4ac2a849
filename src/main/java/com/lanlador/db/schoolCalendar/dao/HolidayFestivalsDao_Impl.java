/*
 * Room-style implementation of `HolidayFestivalsDao` over a `RoomDatabase`. The constructor builds
 * two reusable pieces: an insertion adapter that binds each `HolidayFestivals` field to an `INSERT
 * OR REPLACE` statement, and a shared `DELETE` statement. Writes run inside a transaction that is
 * committed only when the statement succeeds. Reads acquire a pooled `RoomSQLiteQuery` and release
 * it together with the cursor in `finally`.
 */
package com.lanlador.db.schoolCalendar.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lanlador.db.schoolCalendar.entity.HolidayFestivals;

import java.util.List;

public final class HolidayFestivalsDao_Impl implements HolidayFestivalsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<HolidayFestivals> __insertionAdapterOfHolidayFestivals;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public HolidayFestivalsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHolidayFestivals = new EntityInsertionAdapter<HolidayFestivals>(__db) {
      @Override
      public String createQuery() {
        // `nullif(?, 0)` sends an id of 0 as NULL rather than as the value 0. `OR REPLACE`
        // overwrites any existing row that conflicts on a unique key.
        return "INSERT OR REPLACE INTO `holiday_festival_table`(`id`,`holidayId`,`countryId`,`holidayName`,`holidayDesc`,`holidayDt`,`holidayStartDt`,`holidayEndDt`,`version`,`isOnHoliday`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HolidayFestivals value) {
        // Bind positions follow the column order in the query above. Primitive fields are bound
        // directly, and each string field is bound as NULL when it is null, so every placeholder
        // gets a value.
        stmt.bindLong(1, value.id);
        if (value.holidayId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.holidayId);
        }
        if (value.countryId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.countryId);
        }
        if (value.holidayName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.holidayName);
        }
        if (value.holidayDesc == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.holidayDesc);
        }
        if (value.holidayDt == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.holidayDt);
        }
        if (value.holidayStartDt == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.holidayStartDt);
        }
        if (value.holidayEndDt == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.holidayEndDt);
        }
        stmt.bindLong(9, value.version);
        if (value.isOnHoliday == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.isOnHoliday);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM holiday_festival_table";
        return _query;
      }
    };
  }

  @Override
  public List<Long> insert(List<HolidayFestivals> holidayFestivals) {
    // The whole list is inserted in one transaction. If any row throws, `setTransactionSuccessful`
    // is skipped and `endTransaction` rolls back every row. The returned list holds one row id per
    // input, in input order.
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfHolidayFestivals.insertAndReturnIdsList(holidayFestivals);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The shared statement is acquired before the transaction starts and released only after
    // `endTransaction`, so it can be reused by the next call.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public String queryHolidayName(String holidayDt) {
    final String _sql = "SELECT holidayName FROM holiday_festival_table WHERE holidayDt like '%' || ? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds as NULL. The pattern `'%' || NULL || '%'` is then NULL, so nothing
    // matches and the method returns null.
    if (holidayDt == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, holidayDt);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      // Only the first row is read, and null is returned when the cursor is empty.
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

  @Override
  public long getHolidayCount() {
    final String _sql = "SELECT COUNT(*) FROM holiday_festival_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      // `COUNT(*)` always yields one row, so the fallback of 0 is only a guard.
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
