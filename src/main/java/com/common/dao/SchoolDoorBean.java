/*
 * Response data class. The common fields come from BaseDao, data wraps one page of records, and
 * each record gives one school organization's id, full name, short name and logo path. Any field
 * is null when it was never set.
 */
package com.common.dao;

import com.common.business.BaseDao;

import java.util.List;

/**
 * Response of the school organization page (/am/schooltool/schoolOrgOpen/page): the schools and
 * gateways (卡口) under the current organization.
 */
public class SchoolDoorBean extends BaseDao {

    /**
     * Null until set, so check it before reading the records.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The organizations on this page; null when absent.
         */
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        /**
         * One school organization; logoPath is kept as the string given.
         */
        public static class RecordsBean {
            private String schoolOrgId;
            private String schoolOrgName;
            private String schoolOrgNameShort;
            private String logoPath;

            public String getSchoolOrgId() {
                return schoolOrgId;
            }

            public void setSchoolOrgId(String schoolOrgId) {
                this.schoolOrgId = schoolOrgId;
            }

            public String getSchoolOrgName() {
                return schoolOrgName;
            }

            public void setSchoolOrgName(String schoolOrgName) {
                this.schoolOrgName = schoolOrgName;
            }

            public String getSchoolOrgNameShort() {
                return schoolOrgNameShort;
            }

            public void setSchoolOrgNameShort(String schoolOrgNameShort) {
                this.schoolOrgNameShort = schoolOrgNameShort;
            }

            public String getLogoPath() {
                return logoPath;
            }

            public void setLogoPath(String logoPath) {
                this.logoPath = logoPath;
            }
        }
    }
}
