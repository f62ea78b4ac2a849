/*
 * Holds a list of class-teaching records, each pairing a class, grade, subject and school with a
 * teacher, plus a checked flag.
 */
package com.lanlador.im.dao;

import java.util.List;

public class ClassDao {
    public List<ClassTeachers> classTeachers;

    public static class ClassTeachers {
        public String className;
        public String classTeacherId;
        public String teacherId;
        public String teacherName;
        public String classTeacherStatusCode;
        public String classId;
        public String schoolTerm;
        public int schoolYear;
        public String gradeId;
        public String gradeName;
        public String schoolName;
        public String subjectId;
        public String subjectName;
        public String schoolId;
        public boolean checked;

        /**
         * Sets only className and checked; every other field stays null or zero.
         */
        public ClassTeachers(String className, boolean checked) {
            this.className = className;
            this.checked = checked;
        }
    }
}
