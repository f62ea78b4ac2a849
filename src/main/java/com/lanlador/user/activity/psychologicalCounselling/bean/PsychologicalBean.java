/*
 * Holds one string title field with a plain getter and setter, with no checks on the value.
 */
package com.lanlador.user.activity.psychologicalCounselling.bean;

public class PsychologicalBean {

    private String PsychologicalTitle;

    public String getPsychologicalTitle() {
        return PsychologicalTitle;
    }

    public void setPsychologicalTitle(String psychologicalTitle) {
        PsychologicalTitle = psychologicalTitle;
    }
}
