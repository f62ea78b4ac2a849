/*
 * Holds one page of hot search keywords under data. Each record has the keyword, an ordering
 * number and a usage count.
 */
package com.lanlador.news.dao.news;

import com.common.business.BaseDao;

import java.util.List;

/**
 * 热点关键词
 */
public class NewsSearchHotBean extends BaseDao{

    public DataDao data;

    public static class DataDao {

        public int total;
        public int size;
        public int current;
        public int pages;
        public List<RecordsDao> records;

        public static class RecordsDao {

            public String entityName;
            public String entityType;
            public String keywordId;
            public String keyword;
            public int sequnceNum;
            /**
             * isHot and isRecommended are strings, not booleans.
             */
            public String isHot;
            public String isRecommended;
            public int usedTimes;
        }
    }
}
