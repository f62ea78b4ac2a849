/*
 * Paged receipt records for a bulletin, read through the data field that fastjson maps; each
 * record puts bulletin and receipt fields into one object and adds relationship.
 */
package com.lanlador.user.dao;

import com.alibaba.fastjson.annotation.JSONField;
import com.common.business.BaseDao;

import java.util.List;

public class SchoolReceiptRecordBean extends BaseDao {

    @JSONField(name = "data")
    public DataDao data;

    public static class DataDao {

        public int current;
        public int pages;
        public int total;
        public int size;
        public List<RecordsDao> records;

        /**
         * Unlike ReceiptRecordBean, the receipt fields sit directly on the record, with no nested
         * object to null-check.
         */
        public static class RecordsDao {

            public String bulletinId;
            public String createdDt;
            public String createdBy;
            public String appId;
            public String appOrgId;
            public String userId;
            public String userName;
            public String relationship;
            public String bulletinTitle;
            public String bulletinReceiptId;
            public String receiptDt;
            public String receiptContent;
            public String receiptName;
        }
    }
}
