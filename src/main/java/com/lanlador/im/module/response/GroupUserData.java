/*
 * Plain holder for one entry of a group list: group id, name, photo URL, owner and nickname, each
 * with a getter and a setter. It does no checks, so any field stays null until set.
 */
package com.lanlador.im.module.response;

/**
 * 群组（群列表中的一项）
 */
public class GroupUserData {
    private String groupId;
    private String name;
    private String photoUrl;
    private String owner;
    private String nickName;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
