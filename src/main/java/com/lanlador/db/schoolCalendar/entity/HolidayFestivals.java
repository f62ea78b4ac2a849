package com.lanlador.db.schoolCalendar.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * The index on holidayDt lets queries that filter or sort by that date column avoid a full table
 * scan.
 */
@Entity(tableName = "holiday_festival_table", indices = {@Index(value = {"holidayDt"})})
public class HolidayFestivals {
    @NonNull
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String countryId;
    public int version;
    public String holidayId;
    public String holidayName;
    public String holidayDesc;
    public String holidayStartDt;
    public String holidayEndDt;
    public String holidayDt;
    public String isOnHoliday;
}
