/*
 * Room entity for the author profile shown with moments, keyed by the `user_id` column.
 */
package com.lanlador.db.dynamicCondition.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(tableName = "dynamic_users_table",indices = {@Index(value = "user_id",name = "userId")})
public class DynamicUser {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "user_id")
    public String userId;
    public String headPicture;
    public String userName;
}
