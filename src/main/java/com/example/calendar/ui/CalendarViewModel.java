/*
 * Downloads the school calendar and the public holidays over HTTP and mirrors each into the local
 * database. Both requests send a JSON content type and a Bearer token header and parse the body
 * with fastjson. On a successful response, each clears its table before inserting the new rows
 * through the save helpers. IOException failures are posted to the error data inherited from
 * StatusViewModel. Both callbacks share the one database instance fetched in the constructor.
 */
package com.example.calendar.ui;

import com.alibaba.fastjson.JSONObject;
import com.briviria.net.http.HttpClient;
import com.briviria.net.http.IHttpCallback;
import com.briviria.utils.Logger;
import com.common.base.StatusViewModel;
import com.common.business.BusinessException;
import com.common.constant.URLS;
import com.example.calendar.ui.entity.HolidayFestivalsBean;
import com.example.calendar.ui.entity.SchoolCalendarBean;
import com.lanlador.db.BaseDatabase;
import com.lanlador.db.schoolCalendar.entity.HolidayFestivals;
import com.lanlador.db.schoolCalendar.entity.SchoolCalendar;

import java.io.IOException;
import java.util.List;

public class CalendarViewModel extends StatusViewModel {

    private static final String TAG = "CalendarViewModel";

    /**
     * Set once in the constructor from BaseDatabase's shared instance and used by both response
     * callbacks.
     */
    private BaseDatabase database;

    public CalendarViewModel() {
        database = BaseDatabase.getInstance();
    }

    public void getClassCalendarData(String studentId, String userToken) {
        // Rows are cleared only once a successful response arrives. A failed or unsuccessful
        // response therefore keeps the old calendar.
        Logger.e(TAG, "studentId:" + studentId + "  URL=" + URLS.SCHOOL_CALENDAR);
        // The header is "Bearer " plus userToken, so a null token still yields the header "Bearer
        // null".
        HttpClient.build(URLS.SCHOOL_CALENDAR).setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + userToken).addParam("studentId", studentId)
                .get(new IHttpCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        Logger.d(TAG, "database= " + database + " SchoolCalendar result=" + result);
                        SchoolCalendarBean schoolCalendarBean = JSONObject.parseObject(result, SchoolCalendarBean.class);
                        // isSuccess reads a flag in the response body. A delivered response whose
                        // flag is false changes nothing and posts no error.
                        boolean success = schoolCalendarBean.isSuccess();
                        if (success) {
                            // Deleting first makes the new rows replace the old ones instead of
                            // adding to them. If data is null or empty, the table is still cleared
                            // and nothing is inserted, which leaves no calendar.
                            database.calendarDao().deleteAll();
                            saveSchoolCalendarData(schoolCalendarBean.data);
                        }

                    }

                    @Override
                    public void onFailure(IOException e) {
                        Logger.e(TAG, "failure=" + e.getMessage());
                        getErrorInfo().postValue(new BusinessException(e.getMessage()));
                    }

                    // Progress and finish events are ignored; only onSuccess and onFailure change
                    // any state.
                    @Override
                    public void onProgress(long total, long current, double progress) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }


    public void getPublicHolidayAd(String userToken) {
        // As with the calendar, existing holidays are deleted only on success, so any failure below
        // keeps the stored holidays.
        Logger.d(TAG, "getPublicHolidayAd URL:" + URLS.SCHOOL_CALENDAR_HOLIDAY);
        HttpClient.build(URLS.SCHOOL_CALENDAR_HOLIDAY).setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + userToken)
                .get(new IHttpCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        Logger.d(TAG, "getPublicHolidayAd result:" + result);
                        HolidayFestivalsBean holidayFestivalsBean = JSONObject.parseObject(result, HolidayFestivalsBean.class);
                        boolean success = holidayFestivalsBean.isSuccess();
                        if (success) {
                            // Clears the table before inserting, in the same order as the calendar
                            // request, so a successful response with no holidays leaves the table
                            // empty.
                            database.holidayFestivalsDao().deleteAll();
                            saveHolidayFestivalsData(holidayFestivalsBean.data);
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        // As with the calendar request, the failure is posted to the error data.
                        e.printStackTrace();
                        getErrorInfo().postValue(new BusinessException(e.getMessage()));
                    }

                    @Override
                    public void onProgress(long total, long current, double progress) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * 保存班级日历数据到本地数据库
     */
    private void saveSchoolCalendarData(List<SchoolCalendar> calendarList) {
        // The size check avoids calling insert with an empty list. This guard cannot undo the
        // delete the caller has already made.
        if (null != database && null != calendarList && calendarList.size() > 0) {
            database.calendarDao().insert(calendarList);
        }
    }

    /**
     * 保存节假日数据到本地数据库
     */
    private void saveHolidayFestivalsData(List<HolidayFestivals> holidayFestivals) {
        // Same guard as the calendar save: a single insert call for the whole list, skipped when
        // the list is null or empty.
        if (null != database && null != holidayFestivals && holidayFestivals.size() > 0) {
            database.holidayFestivalsDao().insert(holidayFestivals);
        }
    }

}
