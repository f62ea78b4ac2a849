/*
 * Maps one page of a bulletin list response onto public fields. data holds the paging counters
 * total, size, current and pages beside a records list, and each record holds a bulletin's text,
 * codes, dates and flags, plus a nested receipt object with its content and time. No method here
 * reads or converts the values, so every date stays a string as received.
 */
package com.lanlador.im.dao.bulletin;

import com.common.business.BaseDao;

import java.util.List;

public class BulletinListBean extends BaseDao{

    public DataDao data;

    public static class DataDao {
        public int total;
        public int size;
        public int current;
        public int pages;
        public List<RecordsDao> records;

        public static class RecordsDao {
            public String bulletinTypeCodeStr;
            public String expiryDt;
            public String isNeedReceipt;
            public String userName;
            public String bulletinId;
            public String updatedBy;
            public String updatedDt;
            /**
             * isReceipted and isFavor are primitive booleans that default to false, while
             * isNeedReceipt and isDeleted are held as strings.
             */
            public boolean isReceipted;
            public String createdDt;
            public String content;
            public String createdBy;
            public String stuUserIds;
            public String bulletinStatusCode;
            public String isDeleted;
            public String effectiveDtStr;
            public BulletinUserReceiptVO bulletinUserReceiptVO;
            public String userId;
            public String appId;
            public String bulletinStatusCodeStr;
            public String bulletinTitle;
            public String effectiveDt;
            public String expiryDtStr;
            public String appOrgId;
            public boolean isFavor;
            public int version;
            public String bulletinTypeCode;

            public static class BulletinUserReceiptVO {
                public String receiptContent;
                public String receiptDt;
            }
        }
    }
}
