/*
 * Holds one child's identity, school, segment and class as strings, each read and written only
 * through its own getter and setter, with no checks on any value. Because the class is
 * Serializable, every field it gains must be Serializable too, or writing it into an intent or an
 * arguments bundle fails.
 */
package com.lanlador.user.dao;

import java.io.Serializable;

/**
 * One child of a parent, an entry of ChildrenBean's data list. It travels in intents and fragment
 * arguments, hence Serializable.
 */
public class ChildrenData implements Serializable {

    /**
     * studentId, schoolId and classId are kept exactly as given; no setter trims, validates or
     * converts them, so an empty string and null stay distinct.
     */
    private String studentId;
    private String userName;
    private String imagePath;
    private String gender;
    private String schoolId;
    private String schoolName;
    private String segmentName;
    private String classId;
    private String className;

    /**
     * Each getter returns null until its setter or deserialisation fills the field.
     */
    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getSegmentName() {
        return segmentName;
    }

    public void setSegmentName(String segmentName) {
        this.segmentName = segmentName;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
