/*
 * Search result holder wrapping a list of search entries under friendGroupList, null until set.
 */
package com.lanlador.im.module.response;

import java.util.List;

public class SearchFriendBean {
    private List<SearchData> friendGroupList;
    public List<SearchData> getFriendGroupList() {
        return friendGroupList;
    }
    public void setFriendGroupList(List<SearchData> friendGroupList) {
        this.friendGroupList = friendGroupList;
    }
}
