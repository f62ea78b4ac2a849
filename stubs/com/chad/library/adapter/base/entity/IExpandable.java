// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): an item with sub items that
// BaseQuickAdapter can expand into rows below it and collapse again.
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    int getLevel();
}
