/*
 * Holds a list of school organisation records, each a DataBean of string properties plus one int
 * version, reached through JavaBean getter and setter pairs so that mappers which bind by property
 * name can fill and read them. Nothing is checked or converted: every setter stores its argument
 * as given, and every getter returns the stored value or the field's default.
 */
package com.common.dao;

import com.common.business.BaseDao;

import java.util.List;

/**
 * Only the data list is declared here; anything else on the object comes from BaseDao.
 */
public class SchoolOrgBean extends BaseDao {

    /**
     * Stays null until setData is called, so callers must check it before iterating; an empty list
     * and a missing list are different states.
     */
    private List<DataBean> data;

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen by every other
     * holder of this bean.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Keeps the caller's list by reference, with no copy and no null check.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Being a static nested class, a record can be created without a SchoolOrgBean instance, as
     * reflective bean mappers need.
     */
    public static class DataBean {
        /**
         * Identifier fields are strings, so they must be compared with equals rather than ==, and
         * no numeric format is enforced.
         */
        private String appId;
        private String appOrgId;
        private String createdBy;
        private String updatedBy;
        /**
         * Timestamps are kept as raw strings with no parsing, so their format is whatever was set.
         */
        private String createdDt;
        private String updatedDt;
        /**
         * The only primitive field: it reads 0, never null, when no value was set, so a real 0
         * cannot be told apart from a missing value.
         */
        private int version;
        private String schoolOrgId;
        private String parentOrgId;
        private String schoolOrgNum;
        private String schoolOrgName;
        private String schoolShortName;
        private String schoolOrgNameEn;
        private String orgTypeCode;
        private String orgIntroduction;
        private String imagePath;
        private String orgAddress;
        private String postNum;
        /**
         * Year and day values are strings too, so any arithmetic on them needs an explicit parse
         * that can fail on empty or malformed text.
         */
        private String schoolSinceYear;
        private String schoolCelebrateDay;
        private String schoolRunTypeCode;
        private String schoolAdminOrgNum;
        private String schoolAdminOrgName;
        private String legalRepresentativeNum;
        private String legalPersonCertificateNum;
        private String principalTeacherNum;
        private String principalTeacherName;
        private String partyCommitteeLeader;
        private String organizationNum;
        private String adminAreaNum;
        private String areaNum;
        private String contactName;
        /**
         * Contact details are stored as given; no phone, fax or email format is checked.
         */
        private String contactPhoneNum;
        private String contactFaxNum;
        private String contactEmail;
        /**
         * Kept as a plain string and never parsed as a URL here.
         */
        private String webUrl;
        /**
         * parentId and parentOrgId are separate fields; setting one never changes the other.
         */
        private String parentId;
        /**
         * id is independent of schoolOrgId and appOrgId, and each has its own pair of accessors.
         */
        private String id;

        /**
         * Each accessor below reads or writes only its own field, with no effect on any other.
         */
        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getAppOrgId() {
            return appOrgId;
        }

        public void setAppOrgId(String appOrgId) {
            this.appOrgId = appOrgId;
        }

        public String getCreatedBy() {
            return createdBy;
        }

        public void setCreatedBy(String createdBy) {
            this.createdBy = createdBy;
        }

        public String getUpdatedBy() {
            return updatedBy;
        }

        public void setUpdatedBy(String updatedBy) {
            this.updatedBy = updatedBy;
        }

        public String getCreatedDt() {
            return createdDt;
        }

        public void setCreatedDt(String createdDt) {
            this.createdDt = createdDt;
        }

        public String getUpdatedDt() {
            return updatedDt;
        }

        public void setUpdatedDt(String updatedDt) {
            this.updatedDt = updatedDt;
        }

        /**
         * Returns the primitive default 0 when nothing was set.
         */
        public int getVersion() {
            return version;
        }

        /**
         * Accepts any int, including negatives; no range is enforced.
         */
        public void setVersion(int version) {
            this.version = version;
        }

        public String getSchoolOrgId() {
            return schoolOrgId;
        }

        public void setSchoolOrgId(String schoolOrgId) {
            this.schoolOrgId = schoolOrgId;
        }

        public String getParentOrgId() {
            return parentOrgId;
        }

        public void setParentOrgId(String parentOrgId) {
            this.parentOrgId = parentOrgId;
        }

        public String getSchoolOrgNum() {
            return schoolOrgNum;
        }

        public void setSchoolOrgNum(String schoolOrgNum) {
            this.schoolOrgNum = schoolOrgNum;
        }

        public String getSchoolOrgName() {
            return schoolOrgName;
        }

        public void setSchoolOrgName(String schoolOrgName) {
            this.schoolOrgName = schoolOrgName;
        }

        public String getSchoolShortName() {
            return schoolShortName;
        }

        public void setSchoolShortName(String schoolShortName) {
            this.schoolShortName = schoolShortName;
        }

        public String getSchoolOrgNameEn() {
            return schoolOrgNameEn;
        }

        public void setSchoolOrgNameEn(String schoolOrgNameEn) {
            this.schoolOrgNameEn = schoolOrgNameEn;
        }

        public String getOrgTypeCode() {
            return orgTypeCode;
        }

        public void setOrgTypeCode(String orgTypeCode) {
            this.orgTypeCode = orgTypeCode;
        }

        public String getOrgIntroduction() {
            return orgIntroduction;
        }

        public void setOrgIntroduction(String orgIntroduction) {
            this.orgIntroduction = orgIntroduction;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public String getOrgAddress() {
            return orgAddress;
        }

        public void setOrgAddress(String orgAddress) {
            this.orgAddress = orgAddress;
        }

        public String getPostNum() {
            return postNum;
        }

        public void setPostNum(String postNum) {
            this.postNum = postNum;
        }

        public String getSchoolSinceYear() {
            return schoolSinceYear;
        }

        public void setSchoolSinceYear(String schoolSinceYear) {
            this.schoolSinceYear = schoolSinceYear;
        }

        public String getSchoolCelebrateDay() {
            return schoolCelebrateDay;
        }

        public void setSchoolCelebrateDay(String schoolCelebrateDay) {
            this.schoolCelebrateDay = schoolCelebrateDay;
        }

        public String getSchoolRunTypeCode() {
            return schoolRunTypeCode;
        }

        public void setSchoolRunTypeCode(String schoolRunTypeCode) {
            this.schoolRunTypeCode = schoolRunTypeCode;
        }

        public String getSchoolAdminOrgNum() {
            return schoolAdminOrgNum;
        }

        public void setSchoolAdminOrgNum(String schoolAdminOrgNum) {
            this.schoolAdminOrgNum = schoolAdminOrgNum;
        }

        public String getSchoolAdminOrgName() {
            return schoolAdminOrgName;
        }

        public void setSchoolAdminOrgName(String schoolAdminOrgName) {
            this.schoolAdminOrgName = schoolAdminOrgName;
        }

        public String getLegalRepresentativeNum() {
            return legalRepresentativeNum;
        }

        public void setLegalRepresentativeNum(String legalRepresentativeNum) {
            this.legalRepresentativeNum = legalRepresentativeNum;
        }

        public String getLegalPersonCertificateNum() {
            return legalPersonCertificateNum;
        }

        public void setLegalPersonCertificateNum(String legalPersonCertificateNum) {
            this.legalPersonCertificateNum = legalPersonCertificateNum;
        }

        public String getPrincipalTeacherNum() {
            return principalTeacherNum;
        }

        public void setPrincipalTeacherNum(String principalTeacherNum) {
            this.principalTeacherNum = principalTeacherNum;
        }

        public String getPrincipalTeacherName() {
            return principalTeacherName;
        }

        public void setPrincipalTeacherName(String principalTeacherName) {
            this.principalTeacherName = principalTeacherName;
        }

        public String getPartyCommitteeLeader() {
            return partyCommitteeLeader;
        }

        public void setPartyCommitteeLeader(String partyCommitteeLeader) {
            this.partyCommitteeLeader = partyCommitteeLeader;
        }

        public String getOrganizationNum() {
            return organizationNum;
        }

        public void setOrganizationNum(String organizationNum) {
            this.organizationNum = organizationNum;
        }

        public String getAdminAreaNum() {
            return adminAreaNum;
        }

        public void setAdminAreaNum(String adminAreaNum) {
            this.adminAreaNum = adminAreaNum;
        }

        public String getAreaNum() {
            return areaNum;
        }

        public void setAreaNum(String areaNum) {
            this.areaNum = areaNum;
        }

        public String getContactName() {
            return contactName;
        }

        public void setContactName(String contactName) {
            this.contactName = contactName;
        }

        public String getContactPhoneNum() {
            return contactPhoneNum;
        }

        public void setContactPhoneNum(String contactPhoneNum) {
            this.contactPhoneNum = contactPhoneNum;
        }

        public String getContactFaxNum() {
            return contactFaxNum;
        }

        public void setContactFaxNum(String contactFaxNum) {
            this.contactFaxNum = contactFaxNum;
        }

        public String getContactEmail() {
            return contactEmail;
        }

        public void setContactEmail(String contactEmail) {
            this.contactEmail = contactEmail;
        }

        public String getWebUrl() {
            return webUrl;
        }

        public void setWebUrl(String webUrl) {
            this.webUrl = webUrl;
        }

        public String getParentId() {
            return parentId;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
