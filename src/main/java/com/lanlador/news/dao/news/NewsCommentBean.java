/*
 * Holds one page of comment replies under data, with paging counters beside the records. Each
 * record may carry the reply it answers in parentReplyinfo.
 */
package com.lanlador.news.dao.news;

import com.common.business.BaseDao;

import java.util.List;

/**
 * 评论
 */
public class NewsCommentBean  extends BaseDao{

    public DataDao data;

    public static class DataDao {

        /**
         * Paging counters of this page of replies, read as plain ints.
         */
        public int total;
        public int size;
        public int current;
        public int pages;
        public List<RecordsDao> records;

        public static class RecordsDao {

            public String replyId;
            public String entityId;
            public String entityType;
            public String entityName;
            public String parentId;
            public String userId;
            public String userName;
            public String headPicture;
            public String content;
            public String imagePath;
            public String publishedDt;
            /**
             * The parent reply has the same fields as a record except replyId, the praise and
             * favor flags and a parent of its own, so nesting stops at one level.
             */
            public ParentReplyinfoDao parentReplyinfo;
            /**
             * As plain Java booleans these are false unless the response sets them.
             */
            public boolean isPraise;
            public boolean isFavor;

            public static class ParentReplyinfoDao {

                public String entityId;
                public String entityType;
                public String entityName;
                public String parentId;
                public String userId;
                public String userName;
                public String headPicture;
                public String content;
                public String imagePath;
                public String publishedDt;
            }
        }
    }
}
