/*
 * Plain value object, not a Room entity, that pairs a month label string with the SchoolCalendar
 * rows belonging to that month.
 */
package com.lanlador.db.schoolCalendar.entity.vo;

import com.lanlador.db.schoolCalendar.entity.SchoolCalendar;

import java.util.List;

public class GradCalendar {
    private String monthDt;
    private List<SchoolCalendar> monthDate;

    public String getMonthDt() {
        return monthDt;
    }

    public void setMonthDt(String monthDt) {
        this.monthDt = monthDt;
    }

    public List<SchoolCalendar> getMonthDate() {
        return monthDate;
    }

    public void setMonthDate(List<SchoolCalendar> monthDate) {
        this.monthDate = monthDate;
    }
}
