/*
 * Maps a response of moments that are newer than a given time. Moments, praises and comments
 * arrive as three flat lists, not grouped per moment. A fourth list of timeline entries supplies
 * the timestamp that is saved for the next query.
 */
package com.lanlador.teacher.dao.dynamic;

import com.common.business.BaseDao;
import com.lanlador.db.dynamicCondition.entity.DynamicComment;
import com.lanlador.db.dynamicCondition.entity.DynamicCondition;
import com.lanlador.db.dynamicCondition.entity.DynamicPraise;

import java.util.List;

public class DynamicConditionNewBean extends BaseDao {

    public DataDao data;

    public static class DataDao {

        public int pageIndex;
        public boolean flushAgain;
        public List<DynamicCondition> momentEoList;
        public List<DynamicPraise> momentPraiseEoList;
        public List<DynamicComment> momentCommentEoList;
        /**
         * Only the first entry's createTime is read by the fragment; it becomes the update time
         * for the next request for newer moments.
         */
        public List<UserTimeLineEoListDao> userTimeLineEoList;

        public static class UserTimeLineEoListDao {


            /**
             * users : []
             * fromUser : dasdas
             * feedId : dasdas
             * docType : dasdas
             * feedType : 0
             * bid : dasdas
             * state : 0
             * actionType : 0
             * createTime : 0
             * updateTime : 0
             */

            public String fromUser;
            public String feedId;
            public String docType;
            public int feedType;
            public String bid;
            public int state;
            public int actionType;
            /**
             * Both timestamps are longs, so they can hold millisecond epoch values; the sample
             * shows 0.
             */
            public long createTime;
            public long updateTime;
            public List<UsersDao> users;

            public static class UsersDao {
                public String userId;
            }
        }
    }
}
