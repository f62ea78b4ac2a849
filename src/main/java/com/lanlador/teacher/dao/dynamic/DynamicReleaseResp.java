/*
 * Wraps the DynamicCondition returned after a moment is released.
 */
package com.lanlador.teacher.dao.dynamic;

import com.common.business.BaseDao;
import com.lanlador.db.dynamicCondition.entity.DynamicCondition;

public class DynamicReleaseResp extends BaseDao {

    public DynamicCondition data;

}
