/*
 * Holds the map-marker response: a list of security-organisation records, each Serializable so it
 * can be stored in a marker's Bundle and read back when the marker is tapped.
 */
package com.lanlador.map.entity;

import com.common.business.BaseDao;

import java.io.Serializable;
import java.util.List;

// 地图标注点 JSON Bean
public class MapMarkerBean extends BaseDao {

    public List<DataDao> data;

    public static class DataDao implements Serializable {
        /**
         * Passed to the image loader as the picture shown in the marker detail panel.
         */
        public String imagePath;
        // 格式: 经度,纬度,地址
        public String organizationAddressGps;
        public String createdDt;
        public String schoolId;
        public String updatedBy;
        public String refreshedDt;
        public String createdBy;
        public String updatedDt;
        public String description;
        public String securityOrganizationId;
        public int version;
        public String organizationPhonenum;
        public String securityOrganizationTypeCodeStr;
        public String schoolName;
        public String securityOrganizationName;
        public String securityOrganizationTypeCode;
    }
}
