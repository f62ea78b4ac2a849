/*
 * Opens and manages a Room-backed SQLite database of seven tables at schema version 1, and hands
 * out one lazily built DAO per table group. createOpenHelper wraps a RoomOpenHelper delegate,
 * which creates, drops and checks the tables, in the open helper produced by the configuration's
 * factory. createInvalidationTracker and clearAllTables name the same seven tables, and each DAO
 * receives this database so that all of them share its helper and transactions. Each table name
 * appears as a literal in the create, drop, validation, tracker and clear code, and all five
 * places must stay in step when a table is added or renamed.
 */
package com.lanlador.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.lanlador.db.dynamicCondition.dao.DynamicCommentDao;
import com.lanlador.db.dynamicCondition.dao.DynamicCommentDao_Impl;
import com.lanlador.db.dynamicCondition.dao.DynamicConditionDao;
import com.lanlador.db.dynamicCondition.dao.DynamicConditionDao_Impl;
import com.lanlador.db.dynamicCondition.dao.DynamicPraiseDao;
import com.lanlador.db.dynamicCondition.dao.DynamicPraiseDao_Impl;
import com.lanlador.db.dynamicCondition.dao.DynamicUpdateTimeDao;
import com.lanlador.db.dynamicCondition.dao.DynamicUpdateTimeDao_Impl;
import com.lanlador.db.dynamicCondition.dao.DynamicUserDao;
import com.lanlador.db.dynamicCondition.dao.DynamicUserDao_Impl;
import com.lanlador.db.schoolCalendar.dao.HolidayFestivalsDao;
import com.lanlador.db.schoolCalendar.dao.HolidayFestivalsDao_Impl;
import com.lanlador.db.schoolCalendar.dao.SchoolCalendarDao;
import com.lanlador.db.schoolCalendar.dao.SchoolCalendarDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete subclass of BaseDatabase that the Room builder locates by the `_Impl` suffix; every DAO
 * accessor below overrides an abstract method of that base class.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BaseDatabase_Impl extends BaseDatabase {
  // Cached condition DAO, null until conditionDao() first runs. It is volatile so that a thread
  // reading a non-null value on the unlocked fast path also sees a fully constructed object.
  private volatile DynamicConditionDao _dynamicConditionDao;

  // Cached comment DAO, filled once by commentDao() under the same volatile and double-check
  // scheme as the field above.
  private volatile DynamicCommentDao _dynamicCommentDao;

  // Cached praise DAO, set lazily by praiseDao().
  private volatile DynamicPraiseDao _dynamicPraiseDao;

  // Cached user DAO, set lazily by userDao().
  private volatile DynamicUserDao _dynamicUserDao;

  // Cached update-time DAO, set lazily by updateTimeDao().
  private volatile DynamicUpdateTimeDao _dynamicUpdateTimeDao;

  // Cached calendar DAO, set lazily by calendarDao().
  private volatile SchoolCalendarDao _schoolCalendarDao;

  // Cached holiday DAO, set lazily by holidayFestivalsDao().
  private volatile HolidayFestivalsDao _holidayFestivalsDao;

  // Builds the open helper for this database. The RoomOpenHelper callback decides whether to
  // create, migrate or only validate the tables when the file is first opened, and this method
  // only wires that callback into the factory's helper.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) declares schema version 1. The first string after the delegate is the identity
    // hash that RoomOpenHelper compares with the row stored in room_master_table, so it must equal
    // the value that createAllTables writes.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // Runs only for a brand-new database file, before onCreate. The tables are guarded by IF NOT
      // EXISTS but the index statements are not, so the method expects a file that has none of
      // these indexes yet.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The NOT NULL flags and the PRIMARY KEY column here must match the notNull and
        // primary-key-position arguments built for this table in validateMigration, or the check
        // there throws.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `dynamic_condition_table` (`bid` TEXT NOT NULL, `docType` TEXT, `createTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `state` INTEGER NOT NULL, `userId` TEXT, `userType` TEXT, `content` TEXT, `praiseCount` INTEGER NOT NULL, `circleType` INTEGER NOT NULL, `sysCircle` TEXT, `images` TEXT, PRIMARY KEY(`bid`))");
        // Non-unique index over the primary-key column bid. It is checked by this exact name in
        // validateMigration.
        _db.execSQL("CREATE  INDEX `index_dynamic_condition_table_bid` ON `dynamic_condition_table` (`bid`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `dynamic_comment_table` (`bid` TEXT NOT NULL, `docType` TEXT, `createTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `state` INTEGER NOT NULL, `momentId` TEXT, `userId` TEXT, `content` TEXT, `toUserId` TEXT, PRIMARY KEY(`bid`))");
        // The index on momentId is itself named `momentId`, not the index_ pattern used elsewhere,
        // and validateMigration looks it up under that same name.
        _db.execSQL("CREATE  INDEX `momentId` ON `dynamic_comment_table` (`momentId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `dynamic_praises_table` (`bid` TEXT NOT NULL, `docType` TEXT, `createTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `state` INTEGER NOT NULL, `momentId` TEXT, `userId` TEXT, PRIMARY KEY(`bid`))");
        _db.execSQL("CREATE  INDEX `index_dynamic_praises_table_momentId` ON `dynamic_praises_table` (`momentId`)");
        _db.execSQL("CREATE  INDEX `index_dynamic_praises_table_userId` ON `dynamic_praises_table` (`userId`)");
        // The primary key is the column `user_id`, while the other tables spell their user column
        // `userId`; queries against this table must use the underscore form.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `dynamic_users_table` (`user_id` TEXT NOT NULL, `userName` TEXT, `headPicture` TEXT, PRIMARY KEY(`user_id`))");
        // The index named `userId` covers the column `user_id`, and validateMigration expects that
        // exact name and column pair.
        _db.execSQL("CREATE  INDEX `userId` ON `dynamic_users_table` (`user_id`)");
        // Keyed by sysCircleType, so the table holds at most one updateTime per integer value; a
        // second plain insert with the same key fails the primary key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `dynamic_updateTime_table` (`sysCircleType` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`sysCircleType`))");
        _db.execSQL("CREATE  INDEX `sysCircleType` ON `dynamic_updateTime_table` (`sysCircleType`)");
        // AUTOINCREMENT keeps SQLite from reusing ids, and DELETE does not reset the counter. If
        // ids 1 to 5 were issued and clearAllTables then emptied the table, the next insert still
        // gets id 6.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `school_calendar_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `appOrgId` TEXT, `appId` TEXT, `createdBy` TEXT, `createdDt` TEXT, `updatedBy` TEXT, `updatedDt` TEXT, `version` INTEGER NOT NULL, `isDeleted` TEXT, `calendarDetailId` TEXT, `segmentName` TEXT, `gradeName` TEXT, `schoolYear` TEXT, `schoolTerm` TEXT, `weekSchoolYear` INTEGER NOT NULL, `weekSchoolTerm` INTEGER NOT NULL, `calendarTypeCode` TEXT, `calendarTypeCodeStr` TEXT, `calendarDt` TEXT, `isOverdue` TEXT, `calendarId` TEXT, `schoolOrgId` TEXT, `schoolOrgName` TEXT, `segmentId` TEXT, `gradeId` TEXT, `sequnceNum` INTEGER NOT NULL)");
        _db.execSQL("CREATE  INDEX `index_school_calendar_table_calendarDt` ON `school_calendar_table` (`calendarDt`)");
        // Uses the same AUTOINCREMENT id scheme as the calendar table, so its ids also keep rising
        // across clearAllTables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `holiday_festival_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `holidayId` TEXT, `countryId` TEXT, `holidayName` TEXT, `holidayDesc` TEXT, `holidayDt` TEXT, `holidayStartDt` TEXT, `holidayEndDt` TEXT, `version` INTEGER NOT NULL, `isOnHoliday` TEXT)");
        _db.execSQL("CREATE  INDEX `index_holiday_festival_table_holidayDt` ON `holiday_festival_table` (`holidayDt`)");
        // Bookkeeping table that RoomOpenHelper reads on later opens to compare the stored
        // identity hash with the expected one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps exactly one row, so running this again overwrites
        // the stored hash instead of adding a row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"c2f5f7db321596e278b47b2adf46d593\")");
      }

      // Drops the seven entity tables and, through SQLite, their indexes. room_master_table is
      // left in place, and the create path rewrites its row afterwards.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `dynamic_condition_table`");
        _db.execSQL("DROP TABLE IF EXISTS `dynamic_comment_table`");
        _db.execSQL("DROP TABLE IF EXISTS `dynamic_praises_table`");
        _db.execSQL("DROP TABLE IF EXISTS `dynamic_users_table`");
        _db.execSQL("DROP TABLE IF EXISTS `dynamic_updateTime_table`");
        _db.execSQL("DROP TABLE IF EXISTS `school_calendar_table`");
        _db.execSQL("DROP TABLE IF EXISTS `holiday_festival_table`");
      }

      // Forwards creation to the callbacks registered on the builder, after createAllTables has
      // run. A null list means none were registered, and the loop reads the size once before it
      // starts.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, including the first.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored before the tracker and callbacks run, so any code they reach
        // through this RoomDatabase already finds an open connection.
        mDatabase = _db;
        // Prepares the invalidation tracker on this connection before any user callback runs.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs after migrations and also when a pre-packaged or existing file is opened. For each
      // table it builds the expected TableInfo and compares it with what TableInfo.read finds in
      // the file. The first mismatch throws with both descriptions, so tables after it are not
      // checked.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The capacity of 12 equals the number of columns put below, from bid to images.
        final HashMap<String, TableInfo.Column> _columnsDynamicConditionTable = new HashMap<String, TableInfo.Column>(12);
        // The Column arguments are name, declared type, notNull and primary-key position. A
        // position of 1 marks bid as the first and only key column, and 0 means the column is not
        // part of the key.
        _columnsDynamicConditionTable.put("bid", new TableInfo.Column("bid", "TEXT", true, 1));
        _columnsDynamicConditionTable.put("docType", new TableInfo.Column("docType", "TEXT", false, 0));
        _columnsDynamicConditionTable.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0));
        _columnsDynamicConditionTable.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0));
        _columnsDynamicConditionTable.put("state", new TableInfo.Column("state", "INTEGER", true, 0));
        _columnsDynamicConditionTable.put("userId", new TableInfo.Column("userId", "TEXT", false, 0));
        _columnsDynamicConditionTable.put("userType", new TableInfo.Column("userType", "TEXT", false, 0));
        _columnsDynamicConditionTable.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        _columnsDynamicConditionTable.put("praiseCount", new TableInfo.Column("praiseCount", "INTEGER", true, 0));
        _columnsDynamicConditionTable.put("circleType", new TableInfo.Column("circleType", "INTEGER", true, 0));
        _columnsDynamicConditionTable.put("sysCircle", new TableInfo.Column("sysCircle", "TEXT", false, 0));
        _columnsDynamicConditionTable.put("images", new TableInfo.Column("images", "TEXT", false, 0));
        // An empty foreign-key set, so a migration that adds a foreign key to this table makes the
        // comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysDynamicConditionTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDynamicConditionTable = new HashSet<TableInfo.Index>(1);
        // The index arguments are name, unique flag and ordered columns, and each must match the
        // CREATE INDEX statement for this table exactly.
        _indicesDynamicConditionTable.add(new TableInfo.Index("index_dynamic_condition_table_bid", false, Arrays.asList("bid")));
        final TableInfo _infoDynamicConditionTable = new TableInfo("dynamic_condition_table", _columnsDynamicConditionTable, _foreignKeysDynamicConditionTable, _indicesDynamicConditionTable);
        final TableInfo _existingDynamicConditionTable = TableInfo.read(_db, "dynamic_condition_table");
        // Equality covers the table name, the columns, the foreign keys and the indexes; a
        // differing nullability or type on any column is enough to throw.
        if (! _infoDynamicConditionTable.equals(_existingDynamicConditionTable)) {
          throw new IllegalStateException("Migration didn't properly handle dynamic_condition_table(com.lanlador.db.dynamicCondition.entity.DynamicCondition).\n"
                  + " Expected:\n" + _infoDynamicConditionTable + "\n"
                  + " Found:\n" + _existingDynamicConditionTable);
        }
        // Nine columns, matching the comment table's CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsDynamicCommentTable = new HashMap<String, TableInfo.Column>(9);
        _columnsDynamicCommentTable.put("bid", new TableInfo.Column("bid", "TEXT", true, 1));
        _columnsDynamicCommentTable.put("docType", new TableInfo.Column("docType", "TEXT", false, 0));
        _columnsDynamicCommentTable.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0));
        _columnsDynamicCommentTable.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0));
        _columnsDynamicCommentTable.put("state", new TableInfo.Column("state", "INTEGER", true, 0));
        _columnsDynamicCommentTable.put("momentId", new TableInfo.Column("momentId", "TEXT", false, 0));
        _columnsDynamicCommentTable.put("userId", new TableInfo.Column("userId", "TEXT", false, 0));
        _columnsDynamicCommentTable.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        _columnsDynamicCommentTable.put("toUserId", new TableInfo.Column("toUserId", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDynamicCommentTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDynamicCommentTable = new HashSet<TableInfo.Index>(1);
        // The expected index name is the bare `momentId`, mirroring the CREATE INDEX statement for
        // this table.
        _indicesDynamicCommentTable.add(new TableInfo.Index("momentId", false, Arrays.asList("momentId")));
        final TableInfo _infoDynamicCommentTable = new TableInfo("dynamic_comment_table", _columnsDynamicCommentTable, _foreignKeysDynamicCommentTable, _indicesDynamicCommentTable);
        final TableInfo _existingDynamicCommentTable = TableInfo.read(_db, "dynamic_comment_table");
        if (! _infoDynamicCommentTable.equals(_existingDynamicCommentTable)) {
          throw new IllegalStateException("Migration didn't properly handle dynamic_comment_table(com.lanlador.db.dynamicCondition.entity.DynamicComment).\n"
                  + " Expected:\n" + _infoDynamicCommentTable + "\n"
                  + " Found:\n" + _existingDynamicCommentTable);
        }
        // Seven columns. The table name uses the plural `praises`, and that name must be used
        // everywhere the table is named.
        final HashMap<String, TableInfo.Column> _columnsDynamicPraisesTable = new HashMap<String, TableInfo.Column>(7);
        _columnsDynamicPraisesTable.put("bid", new TableInfo.Column("bid", "TEXT", true, 1));
        _columnsDynamicPraisesTable.put("docType", new TableInfo.Column("docType", "TEXT", false, 0));
        _columnsDynamicPraisesTable.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0));
        _columnsDynamicPraisesTable.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0));
        _columnsDynamicPraisesTable.put("state", new TableInfo.Column("state", "INTEGER", true, 0));
        _columnsDynamicPraisesTable.put("momentId", new TableInfo.Column("momentId", "TEXT", false, 0));
        _columnsDynamicPraisesTable.put("userId", new TableInfo.Column("userId", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDynamicPraisesTable = new HashSet<TableInfo.ForeignKey>(0);
        // Capacity 2 for the two separate single-column indexes, one on momentId and one on
        // userId.
        final HashSet<TableInfo.Index> _indicesDynamicPraisesTable = new HashSet<TableInfo.Index>(2);
        _indicesDynamicPraisesTable.add(new TableInfo.Index("index_dynamic_praises_table_momentId", false, Arrays.asList("momentId")));
        _indicesDynamicPraisesTable.add(new TableInfo.Index("index_dynamic_praises_table_userId", false, Arrays.asList("userId")));
        final TableInfo _infoDynamicPraisesTable = new TableInfo("dynamic_praises_table", _columnsDynamicPraisesTable, _foreignKeysDynamicPraisesTable, _indicesDynamicPraisesTable);
        final TableInfo _existingDynamicPraisesTable = TableInfo.read(_db, "dynamic_praises_table");
        if (! _infoDynamicPraisesTable.equals(_existingDynamicPraisesTable)) {
          throw new IllegalStateException("Migration didn't properly handle dynamic_praises_table(com.lanlador.db.dynamicCondition.entity.DynamicPraise).\n"
                  + " Expected:\n" + _infoDynamicPraisesTable + "\n"
                  + " Found:\n" + _existingDynamicPraisesTable);
        }
        // Three columns, with `user_id` as the sole key column.
        final HashMap<String, TableInfo.Column> _columnsDynamicUsersTable = new HashMap<String, TableInfo.Column>(3);
        _columnsDynamicUsersTable.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 1));
        _columnsDynamicUsersTable.put("userName", new TableInfo.Column("userName", "TEXT", false, 0));
        _columnsDynamicUsersTable.put("headPicture", new TableInfo.Column("headPicture", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDynamicUsersTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDynamicUsersTable = new HashSet<TableInfo.Index>(1);
        // The index name is `userId` and its column is `user_id`, the same pairing as the CREATE
        // INDEX statement.
        _indicesDynamicUsersTable.add(new TableInfo.Index("userId", false, Arrays.asList("user_id")));
        final TableInfo _infoDynamicUsersTable = new TableInfo("dynamic_users_table", _columnsDynamicUsersTable, _foreignKeysDynamicUsersTable, _indicesDynamicUsersTable);
        final TableInfo _existingDynamicUsersTable = TableInfo.read(_db, "dynamic_users_table");
        if (! _infoDynamicUsersTable.equals(_existingDynamicUsersTable)) {
          throw new IllegalStateException("Migration didn't properly handle dynamic_users_table(com.lanlador.db.dynamicCondition.entity.DynamicUser).\n"
                  + " Expected:\n" + _infoDynamicUsersTable + "\n"
                  + " Found:\n" + _existingDynamicUsersTable);
        }
        // Two integer columns, with sysCircleType as the primary key at position 1.
        final HashMap<String, TableInfo.Column> _columnsDynamicUpdateTimeTable = new HashMap<String, TableInfo.Column>(2);
        _columnsDynamicUpdateTimeTable.put("sysCircleType", new TableInfo.Column("sysCircleType", "INTEGER", true, 1));
        _columnsDynamicUpdateTimeTable.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDynamicUpdateTimeTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDynamicUpdateTimeTable = new HashSet<TableInfo.Index>(1);
        _indicesDynamicUpdateTimeTable.add(new TableInfo.Index("sysCircleType", false, Arrays.asList("sysCircleType")));
        final TableInfo _infoDynamicUpdateTimeTable = new TableInfo("dynamic_updateTime_table", _columnsDynamicUpdateTimeTable, _foreignKeysDynamicUpdateTimeTable, _indicesDynamicUpdateTimeTable);
        final TableInfo _existingDynamicUpdateTimeTable = TableInfo.read(_db, "dynamic_updateTime_table");
        if (! _infoDynamicUpdateTimeTable.equals(_existingDynamicUpdateTimeTable)) {
          throw new IllegalStateException("Migration didn't properly handle dynamic_updateTime_table(com.lanlador.db.dynamicCondition.entity.DynamicUpdateTime).\n"
                  + " Expected:\n" + _infoDynamicUpdateTimeTable + "\n"
                  + " Found:\n" + _existingDynamicUpdateTimeTable);
        }
        // The capacity of 26 equals the column count, from id to sequnceNum.
        final HashMap<String, TableInfo.Column> _columnsSchoolCalendarTable = new HashMap<String, TableInfo.Column>(26);
        // TableInfo does not record AUTOINCREMENT, so this entry checks only that id is an
        // INTEGER, non-null, first-position key.
        _columnsSchoolCalendarTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSchoolCalendarTable.put("appOrgId", new TableInfo.Column("appOrgId", "TEXT", false, 0));
        _columnsSchoolCalendarTable.put("appId", new TableInfo.Column("appId", "TEXT", false, 0));
        _columnsSchoolCalendarTable.put("createdBy", new TableInfo.Column("createdBy", "TEXT", false, 0));
        _columnsSchoolCalendarTable.put("createdDt", new TableInfo.Column("createdDt", "TEXT", false, 0));
        _columnsSchoolCalendarTable.put("updatedBy", new TableInfo.Column("updatedBy", "TEXT", false, 0));
        _columnsSchoolCalendarTable.put("updatedDt", new TableInfo.Column("updatedDt", "TEXT", false, 0));
        _columnsSchoolCalendarTable.put("version", new TableInfo.Column("version", "INTEGER", true, 0));
        _columnsSchoolCalendarTable.put("isDeleted", new TableInfo.Column("isDeleted", "TEXT", false, 0));
        _columnsSchoolCalendarTable.put("calendarDetailId", new TableInfo.Column("calendarDetailId", "TEXT", false, 0));
        _columnsSchoolCalendarTable.put("segmentName", new TableInfo.Column("segmentName", "TEXT", false, 0));
        _columnsSchoolCalendarTable.put("gradeName", new TableInfo.Column("gradeName", "TEXT", false, 0));
        _columnsSchoolCalendarTable.put("schoolYear", new TableInfo.Column("schoolYear", "TEXT", false, 0));
        _columnsSchoolCalendarTable.put("schoolTerm", new TableInfo.Column("schoolTerm", "TEXT", false, 0));
        _columnsSchoolCalendarTable.put("weekSchoolYear", new TableInfo.Column("weekSchoolYear", "INTEGER", true, 0));
        _columnsSchoolCalendarTable.put("weekSchoolTerm", new TableInfo.Column("weekSchoolTerm", "INTEGER", true, 0));
        _columnsSchoolCalendarTable.put("calendarTypeCode", new TableInfo.Column("calendarTypeCode", "TEXT", false, 0));
        _columnsSchoolCalendarTable.put("calendarTypeCodeStr", new TableInfo.Column("calendarTypeCodeStr", "TEXT", false, 0));
        _columnsSchoolCalendarTable.put("calendarDt", new TableInfo.Column("calendarDt", "TEXT", false, 0));
        _columnsSchoolCalendarTable.put("isOverdue", new TableInfo.Column("isOverdue", "TEXT", false, 0));
        _columnsSchoolCalendarTable.put("calendarId", new TableInfo.Column("calendarId", "TEXT", false, 0));
        _columnsSchoolCalendarTable.put("schoolOrgId", new TableInfo.Column("schoolOrgId", "TEXT", false, 0));
        _columnsSchoolCalendarTable.put("schoolOrgName", new TableInfo.Column("schoolOrgName", "TEXT", false, 0));
        _columnsSchoolCalendarTable.put("segmentId", new TableInfo.Column("segmentId", "TEXT", false, 0));
        _columnsSchoolCalendarTable.put("gradeId", new TableInfo.Column("gradeId", "TEXT", false, 0));
        // The column name `sequnceNum` is compared literally, so its spelling must stay identical
        // to the CREATE statement and the entity.
        _columnsSchoolCalendarTable.put("sequnceNum", new TableInfo.Column("sequnceNum", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSchoolCalendarTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSchoolCalendarTable = new HashSet<TableInfo.Index>(1);
        _indicesSchoolCalendarTable.add(new TableInfo.Index("index_school_calendar_table_calendarDt", false, Arrays.asList("calendarDt")));
        final TableInfo _infoSchoolCalendarTable = new TableInfo("school_calendar_table", _columnsSchoolCalendarTable, _foreignKeysSchoolCalendarTable, _indicesSchoolCalendarTable);
        final TableInfo _existingSchoolCalendarTable = TableInfo.read(_db, "school_calendar_table");
        if (! _infoSchoolCalendarTable.equals(_existingSchoolCalendarTable)) {
          throw new IllegalStateException("Migration didn't properly handle school_calendar_table(com.lanlador.db.schoolCalendar.entity.SchoolCalendar).\n"
                  + " Expected:\n" + _infoSchoolCalendarTable + "\n"
                  + " Found:\n" + _existingSchoolCalendarTable);
        }
        // Ten columns, matching the holiday table's CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsHolidayFestivalTable = new HashMap<String, TableInfo.Column>(10);
        _columnsHolidayFestivalTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsHolidayFestivalTable.put("holidayId", new TableInfo.Column("holidayId", "TEXT", false, 0));
        _columnsHolidayFestivalTable.put("countryId", new TableInfo.Column("countryId", "TEXT", false, 0));
        _columnsHolidayFestivalTable.put("holidayName", new TableInfo.Column("holidayName", "TEXT", false, 0));
        _columnsHolidayFestivalTable.put("holidayDesc", new TableInfo.Column("holidayDesc", "TEXT", false, 0));
        _columnsHolidayFestivalTable.put("holidayDt", new TableInfo.Column("holidayDt", "TEXT", false, 0));
        _columnsHolidayFestivalTable.put("holidayStartDt", new TableInfo.Column("holidayStartDt", "TEXT", false, 0));
        _columnsHolidayFestivalTable.put("holidayEndDt", new TableInfo.Column("holidayEndDt", "TEXT", false, 0));
        _columnsHolidayFestivalTable.put("version", new TableInfo.Column("version", "INTEGER", true, 0));
        _columnsHolidayFestivalTable.put("isOnHoliday", new TableInfo.Column("isOnHoliday", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHolidayFestivalTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHolidayFestivalTable = new HashSet<TableInfo.Index>(1);
        // Non-unique index over holidayDt, which must match the CREATE INDEX statement for this
        // table by name and column.
        _indicesHolidayFestivalTable.add(new TableInfo.Index("index_holiday_festival_table_holidayDt", false, Arrays.asList("holidayDt")));
        final TableInfo _infoHolidayFestivalTable = new TableInfo("holiday_festival_table", _columnsHolidayFestivalTable, _foreignKeysHolidayFestivalTable, _indicesHolidayFestivalTable);
        final TableInfo _existingHolidayFestivalTable = TableInfo.read(_db, "holiday_festival_table");
        if (! _infoHolidayFestivalTable.equals(_existingHolidayFestivalTable)) {
          throw new IllegalStateException("Migration didn't properly handle holiday_festival_table(com.lanlador.db.schoolCalendar.entity.HolidayFestivals).\n"
                  + " Expected:\n" + _infoHolidayFestivalTable + "\n"
                  + " Found:\n" + _existingHolidayFestivalTable);
        }
      }
    }, "c2f5f7db321596e278b47b2adf46d593", "64e95bb55ec67e8d813c7f6fa5fc47b2");
    // Builds the helper configuration from the application context and the database name, with the
    // RoomOpenHelper above as the callback. A null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the Room configuration decides which SQLite implementation backs the
    // helper, and this class uses only the interface it returns.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Observers are keyed by these names, so a table left out here would never notify observers
    // about writes to it.
    return new InvalidationTracker(this, "dynamic_condition_table","dynamic_comment_table","dynamic_praises_table","dynamic_users_table","dynamic_updateTime_table","school_calendar_table","holiday_festival_table");
  }

  // Empties all seven tables, keeping their schema and the master row.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // One transaction means either all seven tables are emptied or, if a DELETE throws, none
      // are.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `dynamic_condition_table`");
      _db.execSQL("DELETE FROM `dynamic_comment_table`");
      _db.execSQL("DELETE FROM `dynamic_praises_table`");
      _db.execSQL("DELETE FROM `dynamic_users_table`");
      _db.execSQL("DELETE FROM `dynamic_updateTime_table`");
      _db.execSQL("DELETE FROM `school_calendar_table`");
      _db.execSQL("DELETE FROM `holiday_festival_table`");
      // Marks the transaction for commit. It is skipped when a DELETE throws, so endTransaction
      // then rolls back.
      super.setTransactionSuccessful();
    } finally {
      // Ends the transaction in both the success and failure paths, committing only if it was
      // marked successful.
      super.endTransaction();
      // A full WAL checkpoint moves logged pages into the main file before VACUUM. The returned
      // cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when an enclosing transaction is
      // still open, for example when this method is called from within one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked lazy creation. The first call builds the DAO under the database's monitor, and
  // later calls return the cached instance without locking.
  @Override
  public DynamicConditionDao conditionDao() {
    // Fast path: a non-null volatile read needs no lock.
    if (_dynamicConditionDao != null) {
      return _dynamicConditionDao;
    } else {
      synchronized(this) {
        // Rechecked under the lock because another thread may have built the DAO while this one
        // waited; without this check two instances could be created.
        if(_dynamicConditionDao == null) {
          _dynamicConditionDao = new DynamicConditionDao_Impl(this);
        }
        return _dynamicConditionDao;
      }
    }
  }

  // Same lazy double-checked pattern for the comment DAO, sharing the database's monitor with the
  // other accessors.
  @Override
  public DynamicCommentDao commentDao() {
    if (_dynamicCommentDao != null) {
      return _dynamicCommentDao;
    } else {
      synchronized(this) {
        if(_dynamicCommentDao == null) {
          _dynamicCommentDao = new DynamicCommentDao_Impl(this);
        }
        return _dynamicCommentDao;
      }
    }
  }

  // Lazily builds the praise DAO once; concurrent first callers all receive the same instance.
  @Override
  public DynamicPraiseDao praiseDao() {
    if (_dynamicPraiseDao != null) {
      return _dynamicPraiseDao;
    } else {
      synchronized(this) {
        if(_dynamicPraiseDao == null) {
          _dynamicPraiseDao = new DynamicPraiseDao_Impl(this);
        }
        return _dynamicPraiseDao;
      }
    }
  }

  // Lazily builds the user DAO once under the database's monitor.
  @Override
  public DynamicUserDao userDao() {
    if (_dynamicUserDao != null) {
      return _dynamicUserDao;
    } else {
      synchronized(this) {
        if(_dynamicUserDao == null) {
          _dynamicUserDao = new DynamicUserDao_Impl(this);
        }
        return _dynamicUserDao;
      }
    }
  }

  // Lazily builds the update-time DAO once, using the same fast path and locked recheck.
  @Override
  public DynamicUpdateTimeDao updateTimeDao() {
    if (_dynamicUpdateTimeDao != null) {
      return _dynamicUpdateTimeDao;
    } else {
      synchronized(this) {
        if(_dynamicUpdateTimeDao == null) {
          _dynamicUpdateTimeDao = new DynamicUpdateTimeDao_Impl(this);
        }
        return _dynamicUpdateTimeDao;
      }
    }
  }

  // Lazily builds the calendar DAO once, with the fast path skipping the lock after the first
  // call.
  @Override
  public SchoolCalendarDao calendarDao() {
    if (_schoolCalendarDao != null) {
      return _schoolCalendarDao;
    } else {
      synchronized(this) {
        if(_schoolCalendarDao == null) {
          _schoolCalendarDao = new SchoolCalendarDao_Impl(this);
        }
        return _schoolCalendarDao;
      }
    }
  }

  // Lazily builds the holiday DAO once. Because each accessor locks the same object, first calls
  // to different accessors take turns rather than running in parallel.
  @Override
  public HolidayFestivalsDao holidayFestivalsDao() {
    if (_holidayFestivalsDao != null) {
      return _holidayFestivalsDao;
    } else {
      synchronized(this) {
        if(_holidayFestivalsDao == null) {
          _holidayFestivalsDao = new HolidayFestivalsDao_Impl(this);
        }
        return _holidayFestivalsDao;
      }
    }
  }
}
