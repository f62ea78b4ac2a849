/*
 * Room entity for a comment on a moment: each row is keyed by its `bid`, and the indexed
 * `momentId` holds the parent condition's `bid`, so `DynamicContent` can gather comments per
 * moment.
 */
package com.lanlador.db.dynamicCondition.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(tableName = "dynamic_comment_table",indices = {@Index(value = "momentId",name = "momentId")})
    public class DynamicComment {
    @PrimaryKey
    @NonNull
    public String bid;
    public String docType;
    public String momentId;
    public String userId;
    public String content;
    public String toUserId;
    public int state;
    public long createTime;
    public long updateTime;

}
