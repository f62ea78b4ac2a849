/*
 * Event naming a tab index for the news list, with an optional class id that stays null until
 * setClassId is called.
 */
package com.lanlador.bus.event;

public class NewsFragmentTabEven {
    public int tab;
    private String classId;

    public NewsFragmentTabEven(int tab) {
        this.tab = tab;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }
}
