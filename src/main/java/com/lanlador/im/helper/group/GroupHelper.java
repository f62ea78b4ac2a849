/*
 * Holds a single GroupInfoLiveData, created together with the singleton, to which IMHelper posts
 * changed group records and which observers reach through getGroupInfo.
 */
package com.lanlador.im.helper.group;

public class GroupHelper {


    private static final GroupHelper INSTANCE = new GroupHelper();

    private GroupInfoLiveData groupInfo;


    private GroupHelper(){

        this.groupInfo = new GroupInfoLiveData();
    }


    /**
     * 单例
     * @return
     */
    public static GroupHelper getInstance(){
        return INSTANCE;
    }

    /**
     * 群通知事件
     * @return
     */
    public GroupInfoLiveData getGroupInfo() {
        return groupInfo;
    }
}
