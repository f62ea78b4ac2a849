/*
 * Carries one child's identity, class, grade, school and avatar path as an event object. The
 * constructor sets the public fields once, while class name and gender are optional, set
 * afterwards through setters and null until then.
 */
package com.lanlador.bus.event;

public class ChildrenChangeEven {
    public String studentUserId;
    public String studentId;
    public String classId;
    public String gradeId;
    public String schoolId;
    public String studentName;
    public String headPath;
    private String className;
    private String gender;

    /**
     * Parameter order differs from field order: studentId comes before studentUserId and gradeId
     * before classId, so swapped String arguments still compile.
     */
    public ChildrenChangeEven(String studentId, String studentUserId, String gradeId, String classId, String studentName, String schoolId,String headPath) {
        this.studentUserId = studentUserId;
        this.studentId = studentId;
        this.classId = classId;
        this.gradeId = gradeId;
        this.studentName = studentName;
        this.schoolId = schoolId;
        this.headPath = headPath;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
