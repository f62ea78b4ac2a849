/*
 * Holds an id, name, content text and drawable int, all set through the constructor.
 */
package com.lanlador.teacher.dao.find;

public class FindItemBean{

    public int id;
    public String name;
    public String content;
    public int drawable;

    public FindItemBean(int id, String name, String content, int drawable) {
        this.id = id;
        this.name = name;
        this.content = content;
        this.drawable = drawable;
    }
}
