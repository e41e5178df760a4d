/* Stand-in for BaseRecyclerViewAdapterHelper 2.9 (com.chad.library.adapter.base), not served by Maven Central: the members this app calls. */
package com.chad.library.adapter.base.entity;

import java.util.List;

/** An item whose sub items the adapter can insert below it (expand) or remove again (collapse). */
public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    /** The nesting level, 0 for the outermost items. */
    int getLevel();
}
