/*
 * Holds a list of child records, each a flat set of string fields for a student's school, segment,
 * grade, class, teacher and parent relation, plus a checked flag.
 */
package com.lanlador.im.dao.children;

import com.common.business.BaseDao;

import java.util.List;

public class ChildrenDao extends BaseDao {

    public List<ChildDao> data;

    public static class ChildDao {
        public String schoolId;
        public String segmentId;
        public String schoolName;
        public String gradeName;
        public String segmentName;
        public String studentId;
        public String imagePath;
        public String userId;
        public String userName;
        public String gradeId;
        public String gender;
        public String className;
        public String classId;
        public String studentParentTypeCode;
        public String teacherName;
        public String teacherPhoneNum;
        public String subjectName;

        public boolean checked;


        public ChildDao() {
        }

        /**
         * Builds an entry from only a class name and checked state; every other field stays null.
         */
        public ChildDao(String className, boolean checked) {
            this.className = className;
            this.checked = checked;
        }
    }


}
