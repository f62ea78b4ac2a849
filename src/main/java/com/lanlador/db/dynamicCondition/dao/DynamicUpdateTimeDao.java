/*
 * Declares storage for one last-update time per circle type in dynamic_updateTime_table: insert or
 * replace a row, read a type's time, or overwrite it and get the changed-row count.
 */
package com.lanlador.db.dynamicCondition.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.lanlador.db.dynamicCondition.entity.DynamicUpdateTime;

@Dao
public interface DynamicUpdateTimeDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(DynamicUpdateTime dynamicUpdateTime);

    //查询指定圈子类型的更新时间
    @Query("SELECT dynamic_updateTime_table.updateTime FROM dynamic_updateTime_table WHERE sysCircleType = :sysCircleType")
    long queryUpdateTime(int sysCircleType);

    //更新指定圈子类型的更新时间
    @Query("UPDATE dynamic_updateTime_table SET updateTime = :updateTime WHERE sysCircleType = :sysCircleType")
    int update(int sysCircleType, long updateTime);
}
