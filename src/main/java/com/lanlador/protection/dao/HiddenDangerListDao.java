/*
 * Holds a list response of hidden-danger records on the shared BaseDao fields, one HiddenDangerDao
 * per record.
 */
package com.lanlador.protection.dao;

import com.common.business.BaseDao;

import java.util.List;

public class HiddenDangerListDao extends BaseDao {

    public List<HiddenDangerDao> data;

    public static class HiddenDangerDao {
        public String dangerTypeCode;
        public String dangerId;
        public String updatedDt;
        public String imagePath;
        public String effectiveDt;
        public String updatedBy;
        public String createdBy;
        public String appId;
        public String expiryDt;
        public String createdDt;
        public int version;
        public String appOrgId;
        public String isDeleted;
        public String happenedPlaceName;
        public String dangerTypeCodeStr;

        /**
         * Title and status start non-null: an empty title, status "-1" and empty status text when
         * nothing sets them.
         */
        public String dangerTitle = "";

        public String dangerStatusCode = "-1";
        public String dangerStatusCodeStr = "";
    }
}
