/*
 * Holds a list response of accident records on top of BaseDao's shared response fields. The nested
 * class maps one record's JSON fields one to one onto public fields.
 */
package com.lanlador.leader.dao;

import com.common.business.BaseDao;

import java.util.List;

public class AccidentListDao extends BaseDao {

    public List<AccidentDao> data;

    /**
     * One accident record, with every field public and mutable so a JSON parser can fill it
     * directly. Fields missing from the payload stay null, and version stays 0.
     */
    public static class AccidentDao {
        public String accidentId;
        public String schoolId;
        public String schoolName;
        public String accidentTitle;
        public String happenedAddress;
        public int version;
        public String createdBy;
        public String updatedBy;
        public String createdDt;
        public String updatedDt;
        public String isDeleted;
        public String effectiveDt;
        public String expiryDt;
        public String accidentTypeCode;
        public String accidentTypeCodeStr;
        public String accidentLevelCode;
        public String accidentLevelCodeStr;
        public String acceptedUserId;
        public String acceptedUserName;
        public String accidentStatusCode;
        public String accidentStatusCodeStr;
        public String imagePath;
        public String content;
        public String appId;
        public String appOrgId;
        public String userId;
        public String userName;
        public String accidentInfluenceCode;
        public String accidentInfluenceCodeStr;
    }
}
