/*
 * Holds one page of system messages: the counters total, size, current and pages, and a records
 * list.
 */
package com.lanlador.im.dao.sytemMessage;

import com.common.business.BaseDao;

import java.util.List;

public class SystemMessageBean extends BaseDao {

    public DataDao data;

    public static class DataDao {
        public int total;
        public int size;
        public int current;
        public int pages;
        public List<RecordsDao> records;

        /**
         * RecordsDao declares no fields, so a record carries no data of its own.
         */
        public static class RecordsDao {
        }
    }
}
