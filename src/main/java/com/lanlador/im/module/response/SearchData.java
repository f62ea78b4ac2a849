/*
 * Holds a single name for a search result, with a getter and a setter.
 */
package com.lanlador.im.module.response;

/**
 * 搜索到的好友或群
 */
public class SearchData {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
