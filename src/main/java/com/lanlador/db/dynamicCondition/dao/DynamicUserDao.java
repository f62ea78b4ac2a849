/*
 * Declares cached user lookups on dynamic_users_table: a batch insert-or-replace, and reads of a
 * whole user, the name alone or the head picture alone, each matched with LIKE on user_id.
 */
package com.lanlador.db.dynamicCondition.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.lanlador.db.dynamicCondition.entity.DynamicUser;

import java.util.List;

/**
 * 动态内涉及用的数据库操作
 */
@Dao
public interface DynamicUserDao {
    /**
     * Conflicting rows are replaced, so inserting a known user again overwrites its name and
     * picture.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<DynamicUser> dynamicUsers);

    /**
     * 根据id获取用户名
     */
    @Query("SELECT dynamic_users_table.userName FROM dynamic_users_table WHERE user_id LIKE :userId")
    String getUserName(String userId);

    /**
     * 根据id获取用户
     */
    @Query("SELECT * FROM dynamic_users_table WHERE user_id LIKE :userId")
    DynamicUser getUser(String userId);

    /**
     * 根据id获取用户头像
     */
    @Query("SELECT dynamic_users_table.headPicture FROM dynamic_users_table WHERE user_id LIKE :userId")
    String getHeadPicture(String userId);
}
