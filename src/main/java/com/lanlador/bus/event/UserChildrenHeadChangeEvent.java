/*
 * Event pairing a student id with that student's new avatar URL; the constructor takes studentId
 * first.
 */
package com.lanlador.bus.event;

public class UserChildrenHeadChangeEvent {
    public String headUrl;
    public String studentId;

    public UserChildrenHeadChangeEvent(String studentId, String headUrl) {
        this.studentId = studentId;
        this.headUrl = headUrl;
    }
}
