/*
 * Maps one page of browse records from the server's JSON: data carries the paging numbers and the
 * records list, and each record names the entity read, its type and when it was read.
 */
package com.lanlador.user.dao;

import com.alibaba.fastjson.annotation.JSONField;
import com.common.business.BaseDao;

import java.util.List;

/**
 * One page of the user's browse (read) records.
 */
public class BrowseBean extends BaseDao {

    @JSONField(name = "data")
    public DataDao data;

    public static class DataDao {

        /**
         * The paging values are kept as sent; nothing checks them against the records list.
         */
        public int current;
        public int pages;
        public int size;
        public int total;
        public List<BrowseDao> records;

        public static class BrowseDao {

            public String readDt;
            public String entityId;
            public String entityName;
            public String entityType;
            public String entityTypeName;
            public String entityTypeImage;
            public String userId;
        }
    }
}
