/*
 * Holds a list of SchoolCalendar rows in the public data field, on top of BaseDao.
 */
package com.example.calendar.ui.entity;

import com.lanlador.db.BaseDao;
import com.lanlador.db.schoolCalendar.entity.SchoolCalendar;

import java.util.List;

public class SchoolCalendarBean extends BaseDao {

    public List<SchoolCalendar> data;
}
