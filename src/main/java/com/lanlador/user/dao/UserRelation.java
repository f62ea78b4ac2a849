/*
 * Extends the raw BaseResponse and only adds nested code strings for the three relation results.
 */
package com.lanlador.user.dao;

import com.exam.shuo.commonlib.common.BaseResponse;

public class UserRelation extends BaseResponse {
    public static class RelationCode {
        public static final String ASSOCIATED = "000000";//已关联
        public static final String UNRELATED = "300350";//未关联
        public static final String NOTUSER = "300200";//用户不存在
    }
}
