package com.lanlador.teacher.dao;

import com.common.business.BaseDao;

import java.util.List;

/**
 * Page of the work apps the school has authorised (APP_ORGAUTHPT). Only the app ids are read; the
 * details come from the app info request.
 */
public class CenterAppListDao extends BaseDao {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        public static class RecordsBean {
            private String appId;

            public String getAppId() {
                return appId;
            }

            public void setAppId(String appId) {
                this.appId = appId;
            }
        }
    }
}
