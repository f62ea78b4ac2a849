/*
 * Event payload holding one private flag through a getter and setter; it stays false unless set.
 */
package com.lanlador.im.module.evenBean;

public class ClossVerificationActivityEven {

    private boolean closssActivity;

    public boolean isClosssActivity() {
        return closssActivity;
    }

    public void setClosssActivity(boolean closssActivity) {
        this.closssActivity = closssActivity;
    }
}
