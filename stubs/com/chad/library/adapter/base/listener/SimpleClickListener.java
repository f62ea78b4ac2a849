// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): the project only borrows
// its log tag.
package com.chad.library.adapter.base.listener;

public abstract class SimpleClickListener {
    public static String TAG = "SimpleClickListener";
}
