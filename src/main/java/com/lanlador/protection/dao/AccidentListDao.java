/*
 * Holds a list response of accident records as plain public fields, one AccidentDao per record, on
 * top of the shared BaseDao fields. Dates and ids are kept as strings. Each code field is paired
 * with a Str field that holds its display text.
 */
package com.lanlador.protection.dao;

import com.common.business.BaseDao;

import java.util.List;

public class AccidentListDao extends BaseDao {

    public List<AccidentDao> data;

    public static class AccidentDao {
        public String accidentLevelCodeStr;
        public String updatedDt;
        public String imagePath;
        public String effectiveDt;
        public String schoolId;
        public String updatedBy;
        public String createdBy;
        public String accidentTypeCodeStr;
        public String accidentTitle;
        public String expiryDt;
        public String accidentInfluenceCodeStr;
        public String appId;
        public String content;
        public String accidentInfluenceCode;
        public String createdDt;
        public int version;
        public String accidentTypeCode;
        public String happenedAddress;
        public String accidentLevelCode;
        public String accidentId;
        public String isDeleted;
        public String userId;
        public String appOrgId;
        public String acceptedUserName;
        public String userName;
        public String schoolName;
        public String acceptedUserId;
        /**
         * Status starts as "-1" with empty display text, so a record built without a status keeps
         * these values instead of null.
         */
        public String accidentStatusCode = "-1";
        public String accidentStatusCodeStr = "";
    }
}
