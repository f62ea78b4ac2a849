/*
 * Maps a response whose data field is a list of student records. Each record holds identity,
 * school, class, contact and status fields as strings, plus a nested list of parent contacts. The
 * shared response fields come from BaseDao.
 */
package com.lanlador.teacher.dao;

import com.common.business.BaseDao;

import java.util.List;

public class StudentInfoDao extends BaseDao {


    public List<StudentDao> data;

    public static class StudentDao {
        /**
         * Version is the only numeric field in a student record; every other scalar field is kept
         * as a String.
         */
        public int version;
        public String studentId;
        public String schoolId;
        public String schoolName;
        public String userId;
        public String userName;
        public String userNameEn;
        public String telPhoneNum;
        public String studentStatusCode;
        public String idCardTypeCode;
        public String idCardNum;
        public String studentNum;
        public String studentNationalSetNum;
        public String contactPhoneNum;
        public String contactEmail;
        public String gender;
        public String imagePath;
        public String classId;
        public String className;
        public String studentLeaveStatus;
        public String createdDt;
        public String updatedDt;
        public String updatedBy;
        public String timelineCheckException;

        /**
         * One student can carry several parent contacts, each given by a type code, its display
         * text and a phone number.
         */
        public List<ParentInfoDao> parentInfos;

        public static class ParentInfoDao {
            public String studentParentTypeCode;
            public String parentTelPhoneNum;
            public String studentParentTypeCodeStr;
        }
    }
}
