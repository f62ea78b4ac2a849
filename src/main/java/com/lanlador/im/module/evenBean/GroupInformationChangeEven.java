/*
 * Event payload carrying one group information change record in a public field.
 */
package com.lanlador.im.module.evenBean;

import com.lanlador.im.module.response.GroupInformationChangeData;

public class GroupInformationChangeEven {
    public GroupInformationChangeData groupData;
}
