/*
 * Unlike the paged beans, data is a flat list of members, each with picture paths, id, relation
 * and user fields.
 */
package com.lanlador.user.dao;

import com.alibaba.fastjson.annotation.JSONField;
import com.common.business.BaseDao;

import java.util.List;

public class FamilyMemberBean extends BaseDao {

    @JSONField(name = "data")
    public List<DataDao> data;

    public static class DataDao {

        public String headPicture;
        public String id;
        public String imagePath;
        public String relation;
        public String userId;
        public String userName;
    }
}
