/*
 * Room DAO for the comment table: replace-on-conflict inserts, deletes by bid or by momentId, an
 * existence check by userId, and a paged list of one moment's comments. Every filter uses LIKE, so
 * matching ignores ASCII case and any % or _ in an argument acts as a wildcard.
 */
package com.lanlador.db.dynamicCondition.dao;

import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.lanlador.db.dynamicCondition.entity.DynamicComment;

import java.util.List;

/**
 * 描述：评论表
 */

@Dao
public interface DynamicCommentDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insert(List<DynamicComment> entitys);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(DynamicComment entity);

    @Query("DELETE FROM dynamic_comment_table WHERE dynamic_comment_table.bid LIKE:momentCommentId")
    void deleteByUserId(String momentCommentId);

    @Query("DELETE FROM dynamic_comment_table WHERE momentId LIKE :momentId")
    void deleteMomentComment(String momentId);

    /**
     * Selects the constant 1, so the result is 1 when any row matches and 0 when none does.
     */
    @Query("SELECT 1 FROM dynamic_comment_table WHERE  dynamic_comment_table.userId LIKE:userId")
    long queryByUserId(String userId);

    @Query("select * from dynamic_comment_table WHERE state = 1 AND momentId LIKE :momentId ORDER BY createTime ASC")
    DataSource.Factory<Integer, DynamicComment> commentsByDate(String momentId);
}
