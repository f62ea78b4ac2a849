/*
 * Holds one node of a column tree as plain data. Each getter returns its field as the setter
 * stored it, with no checks, defaults or copying. The tree is formed through children, which holds
 * more nodes of the same type, so it can nest to any depth. The select flag can be read and
 * changed like the other fields.
 */
package com.lanlador.news.dao.news;

import java.io.Serializable;
import java.util.List;

/**
 * 新闻栏目: one column of the column tree, with its sub-columns. Serializable because it travels
 * as a fragment argument and an intent extra.
 */
public class NewsClassifyItem implements Serializable {

    private String columnId;
    private String columnName;
    private String imagePath;
    private boolean select;
    /**
     * Holds items of the same class, so a tree of any depth is built from one type. No code here
     * fills or trims it: it is whatever the setter was given.
     */
    private List<NewsClassifyItem> children;

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public List<NewsClassifyItem> getChildren() {
        return children;
    }

    public void setChildren(List<NewsClassifyItem> children) {
        this.children = children;
    }
}
