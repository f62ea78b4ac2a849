/*
 * Holds a list response of inspection routes. Each InspectionDao names a route and its planned
 * user, lists the results for each place and carries summary counts.
 */
package com.lanlador.protection.dao;

import com.common.business.BaseDao;

import java.util.List;

public class InspectionRecordListDao extends BaseDao {

    public List<InspectionDao> data;

    public static class InspectionDao {
        public String checkRouteId;
        public String routeName;
        public String planedUserId;
        public List<InspectionItemDao> resultList;
        public String planedUserName;

        /**
         * The counts are plain ints that default to 0; nothing in this class ties them to the size
         * of resultList.
         */
        public int totalCount;

        public int finishCount;

        public int unfinishedCount;

        public int exceptionCount;

        public int normalCount;

        public static class InspectionItemDao {
            public String resultStatusCodeStr;
            public String placeId;
            public String checkResultId;
            public String placeName;
            public String checkedDtStr;
            public String resultStatusCode;
        }
    }
}
