/*
 * Holds a list response of hidden-danger records on top of BaseDao's shared response fields.
 */
package com.lanlador.leader.dao;

import com.common.business.BaseDao;

import java.util.List;

public class HiddenDangerListDao extends BaseDao {

    public List<HiddenDangerDao> data;

    public static class HiddenDangerDao {
        public String dangerId;
        public String happenedPlaceName;
        /**
         * A record built without this field keeps the empty string instead of null.
         */
        public String dangerTitle = "";
        public int version;
        public String createdBy;
        public String updatedBy;
        public String createdDt;
        public String updatedDt;
        public String isDeleted;
        public String effectiveDt;
        public String expiryDt;
        public String dangerTypeCode;
        public String dangerTypeCodeStr;
        /**
         * -1 is the value left when no status code is set; the status text likewise starts empty.
         */
        public String dangerStatusCode = "-1";
        public String dangerStatusCodeStr = "";
        public String imagePath;
        public String appId;
        public String appOrgId;
    }
}
