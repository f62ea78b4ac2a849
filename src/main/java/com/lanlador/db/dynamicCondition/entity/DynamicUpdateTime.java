/*
 * Room table holding one update timestamp per circle type, since `sysCircleType` is the primary
 * key.
 */
package com.lanlador.db.dynamicCondition.entity;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(tableName = "dynamic_updateTime_table",indices = {@Index(value = "sysCircleType",name = "sysCircleType")})
public class DynamicUpdateTime {
    @PrimaryKey
    public int sysCircleType;
    public long updateTime;
}
