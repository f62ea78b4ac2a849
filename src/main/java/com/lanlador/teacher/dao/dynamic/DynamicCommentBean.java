/*
 * Wraps a single DynamicComment entity as the response data.
 */
package com.lanlador.teacher.dao.dynamic;

import com.common.business.BaseDao;
import com.lanlador.db.dynamicCondition.entity.DynamicComment;

public class DynamicCommentBean extends BaseDao {

    public DynamicComment data;

}
