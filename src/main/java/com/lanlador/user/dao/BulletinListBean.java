/*
 * Response shape for a paged bulletin list: BaseDao plus data, which holds page counters and the
 * records. Each record has audit fields, a title, type and status codes with text forms, validity
 * dates, content, flags and an optional receipt.
 */
package com.lanlador.user.dao;

import com.common.business.BaseDao;

import java.util.List;

public class BulletinListBean extends BaseDao {

    public DataDao data;

    /**
     * current, pages, total and size are plain ints, so they stay 0 when unset, and records stays
     * null.
     */
    public static class DataDao {

        public int current;
        public int pages;
        public int total;
        public int size;
        public List<RecordsDao> records;

        public static class RecordsDao {

            public String bulletinId;
            public String createdDt;
            public String updatedDt;
            public String createdBy;
            public String updatedBy;
            public int version;
            public String isDeleted;
            public String appId;
            public String appOrgId;
            public String bulletinTitle;
            public String bulletinTypeCode;
            public String bulletinTypeCodeStr;
            public String bulletinStatusCode;
            public String bulletinStatusCodeStr;
            public String effectiveDt;
            public String effectiveDtStr;
            public String expiryDt;
            public String expiryDtStr;
            public BulletinUserReceiptVO bulletinUserReceiptVO;
            public String content;
            /**
             * isFavor and isReceipted are booleans, while isNeedReceipt is a String, so it has to
             * be compared as text.
             */
            public boolean isFavor;
            public boolean isReceipted;
            public String isNeedReceipt;
            public String userName;
            public String userId;
            public String stuUserIds;

            /**
             * Holds only the receipt text and time; unlike ReceiptRecordBean's receipt type, it
             * has no ids or audit fields.
             */
            public static class BulletinUserReceiptVO {

                public String receiptContent;
                public String receiptDt;
            }
        }
    }
}
