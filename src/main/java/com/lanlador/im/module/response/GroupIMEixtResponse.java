/*
 * Group exit reply whose only own field is a data record, reached through a getter and setter.
 */
package com.lanlador.im.module.response;

public class GroupIMEixtResponse extends BaseRespond {

    private GroupIMEixtContent data;

    public GroupIMEixtContent getData() {
        return data;
    }

    public void setData(GroupIMEixtContent data) {
        this.data = data;
    }
}
