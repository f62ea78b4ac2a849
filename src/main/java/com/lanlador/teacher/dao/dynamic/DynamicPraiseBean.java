/*
 * Wraps a single DynamicPraise entity as the response data.
 */
package com.lanlador.teacher.dao.dynamic;

import com.common.business.BaseDao;
import com.lanlador.db.dynamicCondition.entity.DynamicPraise;

public class DynamicPraiseBean extends BaseDao {

    public DynamicPraise data;
}
