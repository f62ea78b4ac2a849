package com.lanlador.user.dao;

import com.alibaba.fastjson.annotation.JSONField;
import com.common.business.BaseDao;

import java.io.Serializable;
import java.util.List;

/**
 * Dictionary entries of one code type (relations to a student, certificate types).
 */
public class FamilyRelationBean extends BaseDao {

    @JSONField(name = "data")
    public List<DataDao> data;

    /**
     * Passed in fragment arguments, hence Serializable.
     */
    public static class DataDao implements Serializable {

        public String id;
        public String name;
    }
}
