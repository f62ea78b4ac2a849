/*
 * Holds one inspection place's details together with the lists a report from that place needs: the
 * people who can receive it and the danger levels. PlaceDetailDao is the data payload. Each nested
 * list response has its own data field, whose element type matches an outer list. These nested
 * types have the same shape as those in AccidentReportDao but are separate classes, so a value of
 * one cannot be assigned to the other without copying.
 */
package com.lanlador.protection.dao;

import com.common.business.BaseDao;

import java.util.ArrayList;
import java.util.List;

public class InspectionPlaceDao extends BaseDao {

    public PlaceDetailDao data;
    /**
     * Both lists start empty, not null.
     */
    public List<ReportPersonListDao.ReportPersonDao> reportPersonList = new ArrayList<>();
    public List<DangerLevelListDao.DangerLevelDao> dangerLevelList = new ArrayList<>();

    public static class PlaceDetailDao {
        /**
         * A place carries scan, RFID and GPS values, each kept as a string.
         */
        public String placeScan;
        public String appId;
        public String securityContent;
        public String createdDt;
        public int version;
        public String adminDepartName;
        public String appOrgId;
        public String adminUserName;
        public String securityPlaceId;
        public String isDeleted;
        public String placeRfid;
        public String placeNums;
        public String updatedBy;
        public String placeGps;
        public String schoolName;
        public String adminUserId;
        public String adminDepartId;
        public String placeName;
        public String updatedDt;
        public String createdBy;
        public String schoolId;
    }

    public static class ReportPersonListDao extends BaseDao {

        public List<ReportPersonDao> data;

        public static class ReportPersonDao {
            public String tempPositionId;
            public String positionStatusCode;
            public String updatedDt;
            public String telPhoneNum;
            public String tempDepartId;
            public String positionName;
            public String description;
            public String createdDt;
            public String departId;
            public String teacherId;
            public String departName;
            public String positionId;
            public String isDeleted;
            public String userId;
            public String userName;
            public int version;
        }
    }

    public static class DangerLevelListDao extends BaseDao {

        public List<DangerLevelDao> data;

        public static class DangerLevelDao {
            public String fontColor;
            public String imagePath;
            public String codeId;
            public String codeDesc;
        }
    }
}
