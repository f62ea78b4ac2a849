/*
 * Holds a list of code entries, each a codeId with its codeDesc plus an isSelect flag that starts
 * out false.
 */
package com.lanlador.im.dao.bulletin;

import com.common.business.BaseDao;

import java.util.List;

public class BulletinReceiptShortcutBean extends BaseDao{

    public List<DataDao> data;

    public static class DataDao {
        public String codeDesc;
        public String codeId;
        public boolean isSelect= false;
    }
}
