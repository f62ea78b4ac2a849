/*
 * Holds app update data: DataDao carries app details and an AppVersionsPtVODao of version fields,
 * both Serializable for Java serialization.
 */
package com.common.dao;

import com.common.business.BaseDao;
import com.common.update.HttpManager;

import java.io.Serializable;

public class UpdateAppBean extends BaseDao {
    public DataDao data;

    public static class DataDao implements Serializable {
        public String targetPath;
        public String description;
        public String imagePath;
        public String expiryDt;
        public String appName;
        public String appId;
        /**
         * Starts at 0 when no value is assigned.
         */
        public int forceUpdate = 0;
        /**
         * Not transient, so serializing a DataDao also serializes this object; its class must be
         * Serializable, or the field null.
         */
        public HttpManager httpManager;
        public AppVersionsPtVODao appVersionsPtVO;

        public static class AppVersionsPtVODao implements Serializable {

            public int fileSize; // 文件大小
            public String updateContent;
            public String appdeviceTypeCode;
            public String appName;
            public String packageName;
            public String versionInfo;
            public int versioncode;

            public String appVersionsId;
            public String md5Value;
            public String filePath;
            public int opposedNum;
            public int approvedNum;
            public int usedTimes;
            public String releasedDt;

        }

    }

}
