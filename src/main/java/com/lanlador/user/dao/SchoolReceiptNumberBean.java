/*
 * Wraps one data object holding two counts, hasReceiptNum and shouldReceiptNum, both 0 when unset.
 */
package com.lanlador.user.dao;

import com.common.business.BaseDao;

public class SchoolReceiptNumberBean extends BaseDao {

    public DataDao data;

    public static class DataDao {

        public int hasReceiptNum;
        public int shouldReceiptNum;
    }
}
