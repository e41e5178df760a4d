/* Stand-in for BaseRecyclerViewAdapterHelper 2.9 (com.chad.library.adapter.base), not served by Maven Central: the members this app calls. */
package com.chad.library.adapter.base.entity;

/** An item that tells a multi-type adapter which row layout it uses. */
public interface MultiItemEntity {
    int getItemType();
}
