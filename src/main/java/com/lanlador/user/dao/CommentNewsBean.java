/*
 * Paged comment list: data holds page counters and records, each one a comment with author,
 * content, target entity, praise count and favour flag, which may point to the reply it answers.
 */
package com.lanlador.user.dao;

import com.alibaba.fastjson.annotation.JSONField;
import com.common.business.BaseDao;

import java.util.List;

//评论实体类
public class CommentNewsBean extends BaseDao {

    @JSONField(name = "data")
    public DataDao data;

    public static class DataDao {

        public int current;
        public int pages;
        public int size;
        public int total;
        public List<RecordsDao> records;

        public static class RecordsDao {

            public String content;
            public String entityId;
            public String entityName;
            public String entityType;
            public String entityTypeImage;
            public String headPicture;
            public String imagePath;
            public boolean isFavor;
            public String parentId;
            /**
             * Nested copy of the answered reply's content, entity and author; it has no replyId,
             * praiseNum or isFavor, and stays null when unset.
             */
            public ParentReplyinfoDao parentReplyinfo;
            public String publishedDt;
            public String replyId;
            public String userId;
            public String userName;
            /**
             * An int, so an unset count reads as 0.
             */
            public int praiseNum;

            public static class ParentReplyinfoDao {

                public String content;
                public String entityId;
                public String entityName;
                public String entityType;
                public String headPicture;
                public String imagePath;
                public String parentId;
                public String publishedDt;
                public String userId;
                public String userName;
            }
        }
    }
}
