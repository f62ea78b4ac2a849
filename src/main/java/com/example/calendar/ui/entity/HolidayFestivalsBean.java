/*
 * Holds a list of HolidayFestivals rows in the public data field, on top of BaseDao.
 */
package com.example.calendar.ui.entity;

import com.lanlador.db.BaseDao;
import com.lanlador.db.schoolCalendar.entity.HolidayFestivals;

import java.util.List;

public class HolidayFestivalsBean extends BaseDao {
    public List<HolidayFestivals> data;
}
