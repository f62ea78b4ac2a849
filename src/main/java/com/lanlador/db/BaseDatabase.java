/*
 * Room database holding the dynamic-condition tables (conditions, comments, praises, users, update
 * times) and the school-calendar tables, at schema version 1 with no exported schema file. One
 * instance lives in a static field: initDataBase must run before getInstance, which returns null
 * until then, and each call to initDataBase builds a new database and replaces the earlier
 * reference. The abstract DAO getters are implemented by the subclass Room generates, so each
 * getter hands back a DAO bound to this database.
 */
package com.lanlador.db;

import android.content.Context;
import android.util.Log;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.lanlador.db.dynamicCondition.dao.DynamicCommentDao;
import com.lanlador.db.dynamicCondition.dao.DynamicConditionDao;
import com.lanlador.db.dynamicCondition.dao.DynamicPraiseDao;
import com.lanlador.db.dynamicCondition.dao.DynamicUpdateTimeDao;
import com.lanlador.db.dynamicCondition.dao.DynamicUserDao;
import com.lanlador.db.dynamicCondition.entity.DynamicComment;
import com.lanlador.db.dynamicCondition.entity.DynamicCondition;
import com.lanlador.db.dynamicCondition.entity.DynamicPraise;
import com.lanlador.db.dynamicCondition.entity.DynamicUpdateTime;
import com.lanlador.db.dynamicCondition.entity.DynamicUser;
import com.lanlador.db.schoolCalendar.dao.HolidayFestivalsDao;
import com.lanlador.db.schoolCalendar.dao.SchoolCalendarDao;
import com.lanlador.db.schoolCalendar.entity.HolidayFestivals;
import com.lanlador.db.schoolCalendar.entity.SchoolCalendar;

@Database(entities = {DynamicCondition.class, DynamicComment.class, DynamicPraise.class, DynamicUser.class, DynamicUpdateTime.class, SchoolCalendar.class, HolidayFestivals.class}, version = BaseDatabase.version, exportSchema = false)
public abstract class BaseDatabase extends RoomDatabase {

    // Feeds the annotation's version; Room compares it with the version stored in an existing
    // database file when opening it.
    public static final int version = 1;

    // volatile makes the reference written by initDataBase visible to other threads that read it
    // through getInstance.
    protected static volatile com.lanlador.db.BaseDatabase mDataBase;

    public static synchronized com.lanlador.db.BaseDatabase getInstance() {
        return mDataBase;
    }

    public static void initDataBase(Context context, String DB_NAME) {
        Log.d("BaseDatabase", "context=" + context + " DB_NAME=" + DB_NAME);
        // allowMainThreadQueries lets DAO calls run on the UI thread instead of Room's main-thread
        // check throwing.
        mDataBase = Room.databaseBuilder(context, com.lanlador.db.BaseDatabase.class, DB_NAME).allowMainThreadQueries().build();
        Log.d("BaseDatabase", "mDataBase=" + mDataBase);
    }

    //dynamic_condition_table
    public abstract DynamicConditionDao conditionDao();
    public abstract DynamicUserDao userDao();
    public abstract DynamicCommentDao commentDao();
    public abstract DynamicPraiseDao praiseDao();
    public abstract DynamicUpdateTimeDao updateTimeDao();

    //校历
    public abstract SchoolCalendarDao calendarDao();
    public abstract HolidayFestivalsDao holidayFestivalsDao();



}
