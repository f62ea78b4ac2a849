/*
 * Reply carrying one group information change record; GroupInformationChangeEven carries the same
 * record type.
 */
package com.lanlador.im.module.response;

public class GroupInformationChangeResponse extends BaseRespond {

    private GroupInformationChangeData data;

    public GroupInformationChangeData getData() {
        return data;
    }

    public void setData(GroupInformationChangeData data) {
        this.data = data;
    }
}
