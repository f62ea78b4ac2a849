// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): keeps the sub items and the
// expanded flag of an expandable row.
package com.chad.library.adapter.base.entity;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractExpandableItem<T> implements IExpandable<T> {
    protected boolean mExpandable = false;
    protected List<T> mSubItems;

    @Override
    public boolean isExpanded() {
        return mExpandable;
    }

    @Override
    public void setExpanded(boolean expanded) {
        mExpandable = expanded;
    }

    @Override
    public List<T> getSubItems() {
        if (mSubItems == null) {
            mSubItems = new ArrayList<>();
        }
        return mSubItems;
    }

    public boolean hasSubItem() {
        return mSubItems != null && mSubItems.size() > 0;
    }

    public void addSubItem(T subItem) {
        getSubItems().add(subItem);
    }
}
