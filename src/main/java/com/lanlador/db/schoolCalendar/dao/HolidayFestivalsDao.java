/*
 * Room DAO for the holiday table, which can replace rows in bulk, clear the table, count its rows
 * and look up a holiday name by date text.
 */
package com.lanlador.db.schoolCalendar.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.lanlador.db.schoolCalendar.entity.HolidayFestivals;

import java.util.List;

@Dao
public interface HolidayFestivalsDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insert(List<HolidayFestivals> holidayFestivals);

    @Query("DELETE FROM holiday_festival_table")
    void deleteAll();

    /**
     * The date is matched as a substring, so any row whose `holidayDt` contains the argument
     * counts as a match. Only the first matching row's name is returned, or null when nothing
     * matches.
     */
    @Query("SELECT holidayName FROM holiday_festival_table WHERE holidayDt like '%' || :holidayDt || '%'")
    String queryHolidayName(String holidayDt);

    @Query("SELECT COUNT(*) FROM holiday_festival_table")
    long getHolidayCount();
}
