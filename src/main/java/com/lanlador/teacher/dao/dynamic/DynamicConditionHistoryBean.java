/*
 * Maps a paged response of past moments, where each result item groups one moment with its own
 * comments and praises.
 */
package com.lanlador.teacher.dao.dynamic;

import com.common.business.BaseDao;
import com.lanlador.db.dynamicCondition.entity.DynamicComment;
import com.lanlador.db.dynamicCondition.entity.DynamicCondition;
import com.lanlador.db.dynamicCondition.entity.DynamicPraise;

import java.util.List;

public class DynamicConditionHistoryBean extends BaseDao {

    public DataDao data;

    public static class DataDao {

        public int pageIndex;
        public boolean flushAgain;
        public List<ResultListDao> resultList;

        /**
         * The fragment inserts these lists into the database as they are, reads momentEo.userId
         * for user lookup, and takes createTime from the first item as the stored update time.
         */
        public static class ResultListDao {

            public int id;
            public DynamicCondition momentEo;
            public List<DynamicComment> momentCommentEoList;
            public List<DynamicPraise> momentPraiseEoList;

        }
    }
}
