/*
 * Room DAO for the condition table: replace-on-conflict inserts, paged listings of rows with state
 * 1 ordered newest first, single-row lookups, a delete by bid and a row count. The paged methods
 * return DataSource.Factory objects for a paging list, and id matching uses LIKE, so it ignores
 * ASCII case and treats % or _ as wildcards.
 */
package com.lanlador.db.dynamicCondition.dao;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.lanlador.db.dynamicCondition.entity.DynamicCondition;

import java.util.List;

@Dao
public interface DynamicConditionDao {


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insert(List<DynamicCondition> entitys);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insert(DynamicCondition entity);

    @Query("SELECT * FROM dynamic_condition_table WHERE state = 1 ORDER BY createTime DESC")
    DataSource.Factory<Integer, DynamicCondition> dynamicsByDate();

    /**
     * A row is kept when its userId column matches any one of the three arguments, so the class
     * and org ids are compared against that same userId column.
     */
    @Query("SELECT * FROM dynamic_condition_table WHERE state = 1 AND (userId LIKE :userId OR userId LIKE :classId OR userId LIKE :orgId) ORDER BY createTime DESC")
    DataSource.Factory<Integer, DynamicCondition> dynamicsByDate(String userId, String classId, String orgId);

    @Query("SELECT * FROM dynamic_condition_table WHERE userId LIKE :userId AND state = 1 ORDER BY createTime DESC")
    DataSource.Factory<Integer, DynamicCondition> dynamicsPersonal(String userId);

    @Query("SELECT * FROM dynamic_condition_table WHERE  state = 1   ORDER BY createTime DESC")
    DataSource.Factory<Integer, DynamicCondition> dynamicsClass();

    /**
     * LIMIT 1 with descending createTime yields the latest matching row, or null when none
     * matches.
     */
    @Query("SELECT * FROM dynamic_condition_table WHERE userId LIKE :userId AND  state = 1 ORDER BY createTime DESC LIMIT 1")
    DynamicCondition getNewestPersonal(final String userId);


    /**
     * The caller supplies the whole SQL, whose columns must map onto DynamicCondition;
     * observedEntities makes the LiveData re-run it whenever dynamic_condition_table changes.
     */
    @RawQuery(observedEntities = DynamicCondition.class)
    LiveData<DynamicCondition> getNewestClass(final SupportSQLiteQuery query);


    @Query("DELETE FROM dynamic_condition_table WHERE bid LIKE :bid")
    void deleteDynamic(String bid);

    /**
     * Counts every row, including those whose state is not 1.
     */
    @Query("SELECT COUNT(*) FROM dynamic_condition_table")
    long getDynamicDataNumber();

}
