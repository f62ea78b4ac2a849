/*
 * Room entity for one day of a school's course calendar, stored in school_calendar_table and
 * indexed on calendarDt. GradCalendar groups these rows by month.
 */
package com.lanlador.db.schoolCalendar.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * 课程日历
 */
@Entity(tableName = "school_calendar_table", indices = {@Index(value = {"calendarDt"})})
public class SchoolCalendar {
    // Because autoGenerate is set, Room assigns the key on insert when the field is still 0.
    @NonNull
    @PrimaryKey(autoGenerate = true)
    public int id;
    public int version;
    public String appId;
    public String appOrgId;
    public String schoolOrgId;
    public String calendarId;
    public String segmentId;
    public String segmentName;
    public String calendarTypeCode;
    public String schoolYear;
    public String schoolTerm;
    // This is the indexed column, so lookups by calendar date can use the index instead of
    // scanning every row.
    public String calendarDt;
    public int sequnceNum;
    // The flag is stored as text, so queries must compare against its stored string form.
    public String isDeleted;
    public int weekSchoolYear;
    public int weekSchoolTerm;
    public String createdDt;
    public String createdBy;
    public String updatedDt;
    public String updatedBy;
    public String calendarTypeCodeStr;
    public String isOverdue;
    public String gradeId;
    public String gradeName;
    public String schoolOrgName;
    public String calendarDetailId;

}
