/*
 * Opens the per-user Room database, writes one row through each DAO in turn and reads it back with
 * a query from the same DAO, all in a single test. BaseDatabase.initDataBase has to run before
 * getInstance, because getInstance only hands back the database opened here. Each assertion checks
 * two things: that the insert landed, and that the column mapping round-trips, including a
 * condition's nested image list. The praise row reuses the condition's bid "m1" as its momentId,
 * so the count filtered by moment and user finds it.
 */
package com.lanlador.db;

import com.briviria.base.BaseApplication;
import com.lanlador.db.dynamicCondition.entity.DynamicComment;
import com.lanlador.db.dynamicCondition.entity.DynamicCondition;
import com.lanlador.db.dynamicCondition.entity.DynamicPraise;
import com.lanlador.db.dynamicCondition.entity.DynamicUpdateTime;
import com.lanlador.db.dynamicCondition.entity.DynamicUser;
import com.lanlador.db.schoolCalendar.entity.HolidayFestivals;
import com.lanlador.db.schoolCalendar.entity.SchoolCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

/**
 * The committed Room code (BaseDatabase_Impl and the DAO _Impl classes) opens the per-user
 * database and keeps a row in each table.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BaseDatabaseTest {

    @Test
    public void opensAndKeepsARowInEachTable() {
        // Runs before getInstance with the per-user file name, and the test relies on getInstance
        // returning the database opened by this call.
        BaseDatabase.initDataBase(RuntimeEnvironment.getApplication(), "u1_hope.db");
        BaseDatabase db = BaseDatabase.getInstance();

        DynamicCondition condition = new DynamicCondition();
        condition.bid = "m1";
        condition.userId = "u1";
        condition.content = "今天春游";
        condition.state = 1;
        DynamicCondition.Image image = new DynamicCondition.Image();
        image.url = "http://127.0.0.1/a.png";
        // The image list lives inside the condition row, so it has to come back as a list whose
        // first entry keeps the same url, as the second assertion below checks.
        condition.images = Collections.singletonList(image);
        db.conditionDao().insert(condition);
        // This is the only condition inserted for "u1" in this test, so the newest personal one
        // must be this row.
        DynamicCondition stored = db.conditionDao().getNewestPersonal("u1");
        assertEquals("今天春游", stored.content);
        assertEquals("http://127.0.0.1/a.png", stored.images.get(0).url);

        DynamicComment comment = new DynamicComment();
        comment.bid = "c1";
        comment.momentId = "m1";
        comment.userId = "u2";
        db.commentDao().insert(comment);
        // queryByUserId answers with a count, and the single comment by "u2" gives 1.
        assertEquals(1, db.commentDao().queryByUserId("u2"));

        DynamicPraise praise = new DynamicPraise();
        praise.bid = "p1";
        praise.momentId = "m1";
        praise.userId = "u2";
        praise.state = 1;
        db.praiseDao().insert(praise);
        // The count is filtered by both moment and user: the praise on "m1" by "u2" gives 1.
        assertEquals(1, db.praiseDao().queryCountByUserId("m1", "u2"));

        DynamicUser user = new DynamicUser();
        user.userId = "u2";
        user.userName = "李老师";
        db.userDao().insert(Collections.singletonList(user));
        assertEquals("李老师", db.userDao().getUser("u2").userName);

        DynamicUpdateTime updateTime = new DynamicUpdateTime();
        updateTime.sysCircleType = 2;
        updateTime.updateTime = 1000L;
        db.updateTimeDao().insert(updateTime);
        // Update times are keyed by circle type, so asking for type 2 returns the 1000L stored
        // under it.
        assertEquals(1000L, db.updateTimeDao().queryUpdateTime(2));

        SchoolCalendar calendar = new SchoolCalendar();
        calendar.schoolOrgId = "s1";
        calendar.schoolOrgName = "实验小学";
        calendar.calendarDt = "2020-03-02";
        db.calendarDao().insert(Collections.singletonList(calendar));
        // The school name is looked up by the org id of the calendar row just inserted.
        assertEquals("实验小学", db.calendarDao().getSchoolName("s1"));

        HolidayFestivals holiday = new HolidayFestivals();
        holiday.holidayDt = "2020-05-01";
        holiday.holidayName = "劳动节";
        db.holidayFestivalsDao().insert(Collections.singletonList(holiday));
        // The holiday name is looked up by the same date string it was stored with.
        assertEquals("劳动节", db.holidayFestivalsDao().queryHolidayName("2020-05-01"));
    }
}
