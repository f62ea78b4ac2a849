/*
 * Maps a response whose data field is a list of DynamicUser entities.
 */
package com.lanlador.teacher.dao.dynamic;

import com.common.business.BaseDao;
import com.lanlador.db.dynamicCondition.entity.DynamicUser;

import java.util.List;

public class DynamicUserBean extends BaseDao {


    public List<DynamicUser> data;
}
