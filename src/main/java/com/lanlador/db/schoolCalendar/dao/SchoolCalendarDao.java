/*
 * Room DAO for school calendar rows. Each filter uses `LIKE`, so a caller may pass SQL wildcards
 * such as `%` to widen a match. The same filtered day list is offered as a paged source and as
 * observable `LiveData`, and a second pair reduces the list to distinct year-month values. Other
 * methods cover bulk replace, deletion, counting and school-name lookup.
 */
package com.lanlador.db.schoolCalendar.dao;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.lanlador.db.schoolCalendar.entity.SchoolCalendar;

import java.util.List;

@Dao
public interface SchoolCalendarDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insert(List<SchoolCalendar> data);

    /**
     * The result is a paging factory, so rows are loaded page by page in ascending `calendarDt`
     * order.
     */
    @Query("SELECT * FROM school_calendar_table WHERE schoolOrgId LIKE:schoolOrgId AND gradeId LIKE:gradeId AND schoolYear LIKE:schoolYear AND calendarId LIKE:calendarId ORDER BY calendarDt ASC")
    DataSource.Factory<Integer,SchoolCalendar> monthDates(String schoolOrgId,String gradeId,String schoolYear,String calendarId);

    @Query("SELECT * FROM school_calendar_table WHERE schoolOrgId LIKE:schoolOrgId AND gradeId LIKE:gradeId AND schoolYear LIKE:schoolYear AND calendarId LIKE:calendarId ORDER BY calendarDt ASC")
    LiveData<List<SchoolCalendar>> monthDate(String schoolOrgId,String gradeId,String schoolYear,String calendarId);

    /**
     * `strftime('%Y-%m', ...)` reduces a date of the form YYYY-MM-DD to YYYY-MM. `ORDER BY` then
     * uses that alias, so the zero-padded months sort in calendar order. This query does not
     * filter by `calendarId`.
     */
    @Query("SELECT DISTINCT(strftime('%Y-%m', calendarDt)) AS calendarDt FROM school_calendar_table WHERE schoolOrgId LIKE:schoolOrgId AND gradeId LIKE:gradeId AND schoolYear LIKE:schoolYear ORDER BY calendarDt ASC")
    LiveData<List<String>> termAllMonth(String schoolOrgId,String gradeId,String schoolYear);

    @Query("SELECT DISTINCT(strftime('%Y-%m',calendarDt)) AS calendarDt FROM school_calendar_table WHERE schoolOrgId LIKE:schoolOrgId AND gradeId LIKE:gradeId AND schoolYear LIKE:schoolYear ORDER BY calendarDt ASC")
    DataSource.Factory<Integer,String> termAllMonths(String schoolOrgId, String gradeId, String schoolYear);

    /**
     * Listing the entity in `observedEntities` makes the `LiveData` run the caller's query again
     * whenever `school_calendar_table` changes.
     */
    @RawQuery(observedEntities = SchoolCalendar.class)
    LiveData<List<String>> queryAllMonth(SupportSQLiteQuery query);

    /**
     * Returns the name from the first matching row, or null when no row matches.
     */
    @Query("SELECT schoolOrgName FROM school_calendar_table WHERE schoolOrgId LIKE:schoolOrgId LIMIT 1")
    String getSchoolName(String schoolOrgId);

    /**
     * Takes the name from whichever row SQLite returns first, since there is no filter or
     * ordering.
     */
    @Query("SELECT schoolOrgName FROM school_calendar_table LIMIT 1")
    String querySchoolName();

    @Query("DELETE FROM school_calendar_table")
    void deleteAll();

    @Query("SELECT COUNT(*) FROM school_calendar_table")
    long getSchoolCalendarCount();
}
