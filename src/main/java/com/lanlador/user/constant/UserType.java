/*
 * Five role identifier strings, one for each school group: teacher, parent, student, security and
 * leader.
 */
package com.lanlador.user.constant;

public class UserType {
    public static final String TEACHER = "group-school-teacher";
    public static final String PARENT = "group-school-parent";
    public static final String STUDENT = "group-school-student";
    public static final String SECURITY = "group-school-security";
    public static final String LEADER = "group-school-leader";
}
