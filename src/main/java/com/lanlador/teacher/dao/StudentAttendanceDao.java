/*
 * Reply holder for a page of reminder messages. The BaseDao part is followed by data, whose
 * records each carry one message text. Each getter returns the value as set; an absent list or
 * field stays null.
 */
package com.lanlador.teacher.dao;

import com.common.business.BaseDao;

import java.util.List;

/**
 * A page of the students' card-swipe reminders (systemMessagePt/page). Only the message text is
 * read.
 */
public class StudentAttendanceDao extends BaseDao {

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

        /**
         * Static nested, like DataBean, so each record can be created on its own while a list is
         * parsed.
         */
        public static class RecordsBean {
            private String messageContent;

            public String getMessageContent() {
                return messageContent;
            }

            public void setMessageContent(String messageContent) {
                this.messageContent = messageContent;
            }
        }
    }
}
