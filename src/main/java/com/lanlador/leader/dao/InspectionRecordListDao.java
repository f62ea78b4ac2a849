/*
 * Holds a list response of inspection routes, each carrying its count totals and a nested list of
 * per-place check results.
 */
package com.lanlador.leader.dao;

import com.common.business.BaseDao;

import java.util.List;

public class InspectionRecordListDao extends BaseDao {

    public List<InspectionDao> data;

    public static class InspectionDao {
        public String checkRouteId;
        public String routeName;
        public String planedUserId;
        public String planedUserName;
        /**
         * The four counts are plain ints, so any count missing from the payload is left at 0.
         */
        public int totalCount;
        public int normalCount;
        public int exceptionCount;
        public int unfinishedCount;
        public List<InspectionItemDao> resultList;

        public static class InspectionItemDao {
            public String placeId;
            public String placeName;
            public String resultStatusCode;
            public String resultStatusCodeStr;
            public String checkResultId;
            public String checkedDtStr;
        }
    }
}
