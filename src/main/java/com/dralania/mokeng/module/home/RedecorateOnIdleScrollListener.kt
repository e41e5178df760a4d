/*
 * Listens to scrolling, and when a staggered grid comes to rest with item 1 as the first fully
 * visible item in either of its first two columns, invalidates item decorations so their offsets
 * are recomputed; other layout managers are ignored.
 */
package com.dralania.mokeng.module.home

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class RedecorateOnIdleScrollListener : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        (recyclerView.layoutManager as? StaggeredGridLayoutManager)?.apply {
            val intArray = IntArray(2)
            findFirstCompletelyVisibleItemPositions(intArray)
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (intArray[0] == 1 || intArray[1] == 1) {
                    recyclerView.invalidateItemDecorations()
                }
            }
        }
    }
}
