package com.lanlador.db.dynamicCondition.dao;

import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.lanlador.db.dynamicCondition.entity.DynamicPraise;

import java.util.List;

/**
 * Reads and the count only see rows with state 1, while both deletes remove matching rows whatever
 * their state. A null id never matches, since LIKE with NULL is never true.
 */
@Dao
public interface DynamicPraiseDao {

    /**
     * A row clashing on a key is replaced instead of failing; returns the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(DynamicPraise dynamicPraise);

    /**
     * Row ids come back in the same order as the list.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insert(List<DynamicPraise> dynamicPraises);

    /**
     * 根据点赞的用户和对应动态，删除对应的点赞信息
     * @param userId 当前用户Id
     * @param momentId 对应的动态id
     */
    @Query("DELETE FROM dynamic_praises_table WHERE dynamic_praises_table.momentId LIKE :momentId AND dynamic_praises_table.userId LIKE:userId")
    void deleteByUserId(String momentId, String userId);

    /**
     * 根据指定动态的 id 删除对应点赞信息
     * @param momentId 动态 id
     */
    @Query("DELETE FROM dynamic_praises_table WHERE momentId LIKE :momentId")
    void deleteMomentPraise(String momentId);

    /**
     * 查询指定动态的全部点赞
     * @param momentId 动态 id
     * @return 点赞列表数据源
     */
    @Query("SELECT * FROM dynamic_praises_table WHERE state = 1 AND dynamic_praises_table.momentId LIKE:momentId")
    DataSource.Factory<Integer, DynamicPraise> praisesByDate(String momentId);

    /**
     * 查询指定动态的全部点赞
     * @param momentId 动态 id
     * @return 点赞列表
     */
    @Query("SELECT * FROM dynamic_praises_table WHERE state = 1 AND dynamic_praises_table.momentId LIKE:momentId")
    List<DynamicPraise> getPraiseAllById(String momentId);

    /**
     * 查询某条动态下的某个用户是否点赞过
     * @param userId 用户id
     * @param momentId 动态id
     * @return 点赞条数
     */
    @Query("SELECT COUNT(*) FROM dynamic_praises_table WHERE  userId LIKE :userId AND state = 1 AND dynamic_praises_table.momentId LIKE:momentId")
    int queryCountByUserId(String momentId, String userId);
}
