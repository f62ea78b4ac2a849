/*
 * Maps a response whose data field is a list of timeline entries, each giving an entry's ids, type
 * code, display name, begin and end time, and sequence number; the shared response fields come
 * from BaseDao.
 */
package com.lanlador.teacher.dao;

import com.common.business.BaseDao;

import java.util.List;

public class CourseSchedulingDao extends BaseDao {
    /**
     * data : [{"appId":"3","timelineId":"T2020270","timelineName":"上课","beginTime":"08:00","endTime":"11:00","timelineDetailId":"123","timelineTypeCode":"1","appOrgId":"12","timelineTypeCodeStr":"上课","sequnceNum":1}]
     */


    public List<CourseDao> data;

    public static class CourseDao {
        /**
         * appId : 3
         * timelineId : T2020270
         * timelineName : 上课
         * beginTime : 08:00
         * endTime : 11:00
         * timelineDetailId : 123
         * timelineTypeCode : 1
         * appOrgId : 12
         * timelineTypeCodeStr : 上课
         * sequnceNum : 1
         */

        public String appId;
        public String timelineId;
        public String timelineName;
        /**
         * Times are kept as the strings of the sample, such as 08:00 and 11:00; zero-padded values
         * like these also sort correctly as plain strings.
         */
        public String beginTime;
        public String endTime;
        public String timelineDetailId;
        public String timelineTypeCode;
        public String appOrgId;
        public String timelineTypeCodeStr;
        /**
         * This is the only numeric field in an entry; the sample value 1 is parsed as an int.
         */
        public int sequnceNum;
    }
}
