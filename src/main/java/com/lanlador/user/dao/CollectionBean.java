/*
 * Paged list of collected entities: fastjson maps the JSON key data onto the data field, which
 * holds page counters and CollectionDao records naming the entity, its type, type image and the
 * collecting user.
 */
package com.lanlador.user.dao;

import com.alibaba.fastjson.annotation.JSONField;
import com.common.business.BaseDao;

import java.util.List;

public class CollectionBean extends BaseDao {

    @JSONField(name = "data")
    public DataDao data;

    public static class DataDao {

        public int current;
        public int pages;
        public int size;
        public int total;
        /**
         * Stays null when never set, so it must be null-checked before iterating.
         */
        public List<CollectionDao> records;

        public static class CollectionDao {

            public String collectedDt;
            public String collectionId;
            public String entityId;
            public String entityType;
            public String entityName;
            public String entityTypeImage;
            public String userId;
            public String entityTypeName;
            public String userName;

        }
    }
}
