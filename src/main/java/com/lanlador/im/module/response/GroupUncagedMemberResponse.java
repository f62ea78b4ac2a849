/*
 * Response whose data field is a plain list of strings.
 */
package com.lanlador.im.module.response;

import com.common.business.BaseDao;

import java.util.List;

public class GroupUncagedMemberResponse extends BaseDao {
    public List<String> data;
}
