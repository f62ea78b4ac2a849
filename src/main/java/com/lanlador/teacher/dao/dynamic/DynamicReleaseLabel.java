/*
 * Maps a response listing circles a post can be released to; each entry pairs a circle id with its
 * name.
 */
package com.lanlador.teacher.dao.dynamic;

import com.common.business.BaseDao;

import java.util.List;

public class DynamicReleaseLabel extends BaseDao {


    /**
     * data : [{"circletypeId":"091007","circletypeName":"我的乐园","sysCircleId":"091006","sysCircleName":"我的幼儿园"}]
     */

    public List<DataDao> data;

    public static class DataDao {
        /**
         * A client-side selection flag that is absent from the JSON sample and starts as false.
         */
        public boolean isSelect = false;
        /**
         * circletypeId : 091007
         * circletypeName : 我的乐园
         * sysCircleId : 091006
         * sysCircleName : 我的幼儿园
         */

        public String sysCircleId;
        public String sysCircleName;
    }

}
