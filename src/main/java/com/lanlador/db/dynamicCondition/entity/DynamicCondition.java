/*
 * Room entity for one moment (post). The circle and image lists are stored as JSON text through
 * two Gson converters and read back into the nested `SysCircle` and `Image` types.
 * `DynamicContent` joins its `bid` to praises and comments.
 */
package com.lanlador.db.dynamicCondition.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import java.util.List;

@Entity(tableName = "dynamic_condition_table",indices = {@Index(value = "bid")})
@TypeConverters(value = {DynamicSysCircle.class,DynamicImages.class})
public class DynamicCondition {
    @PrimaryKey
    @NonNull
    public String bid;
    public String docType;
    public String content;
    public String userId;
    public String userType;
    public List<SysCircle> sysCircle;
    public long circleType;
    public int praiseCount;
    public List<Image> images;
    public int state;
    public long createTime;
    public long updateTime;

    // Fields marked `@Ignore` get no column, so rows loaded from the table keep Java defaults here
    // (null and false) until the caller fills them.
    @Ignore
    public String momentId;
    @Ignore
    public boolean isCollect;

    public static class Image {
        public String url;
        public int index;
    }

    public static class SysCircle {
        public String sysCircleId;
        public String sysCircleName;
    }
}
