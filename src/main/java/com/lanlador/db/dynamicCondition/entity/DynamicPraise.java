/*
 * Room entity for a praise on a moment. Rows are indexed by `momentId`, for the relation in
 * `DynamicContent`, and by `userId`, for lookups of praises by one user.
 */
package com.lanlador.db.dynamicCondition.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(tableName = "dynamic_praises_table",indices = {@Index(value = "momentId"),@Index(value = "userId")})
public class DynamicPraise {
    @PrimaryKey
    @NonNull
    public String bid;
    public String docType;
    public String momentId;
    public String userId;
    public int state;
    public long createTime;
    public long updateTime;
}
