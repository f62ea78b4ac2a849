/*
 * Reply holder for one work app's details: the shared BaseDao part plus a data object carrying id,
 * name and icon path. Each getter returns the field as set, with no checks.
 */
package com.lanlador.teacher.dao;

import com.common.business.BaseDao;

/**
 * One work app's details (appInfoPt/{appId}): its id, name and icon.
 */
public class CenterAppDetailDao extends BaseDao {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so a JSON mapper can create it without an outer CenterAppDetailDao
     * instance. data may stay null if the reply has no data object.
     */
    public static class DataBean {
        private String appId;
        private String appName;
        private String imagePath;

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }
    }
}
