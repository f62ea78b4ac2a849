/*
 * Paged bulletin receipt response: page counters plus records that repeat a bulletin's fields and
 * embed the receipt a user made for it.
 */
package com.lanlador.user.dao;

import com.common.business.BaseDao;

import java.util.List;

public class ReceiptRecordBean extends BaseDao {

    public DataDao data;

    public static class DataDao {

        public int current;
        public int pages;
        public int total;
        public int size;
        public List<RecordsDao> records;

        /**
         * Close to BulletinListBean's record but a different type: it adds publishedDt, lacks the
         * Str date fields and isReceipted, and nests a fuller receipt, so the two cannot be
         * swapped.
         */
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
            public String expiryDt;
            /**
             * Null when unset, so it must be checked before its fields are read.
             */
            public BulletinUserReceiptVODao bulletinUserReceiptVO;
            public String content;
            public String publishedDt;
            public String userName;
            public String userId;
            public String isNeedReceipt;
            public boolean isFavor;

            /**
             * Carries its own audit fields (created, updated, version, deletion flag, app ids)
             * alongside the receipt's time, content, name and bulletinReceiptId.
             */
            public static class BulletinUserReceiptVODao {

                public String bulletinId;
                public String createdDt;
                public String updatedDt;
                public String createdBy;
                public String updatedBy;
                public int version;
                public String isDeleted;
                public String appId;
                public String appOrgId;
                public String userId;
                public String userName;
                public String receiptDt;
                public String receiptContent;
                public String receiptName;
                public String bulletinReceiptId;
            }
        }
    }
}
