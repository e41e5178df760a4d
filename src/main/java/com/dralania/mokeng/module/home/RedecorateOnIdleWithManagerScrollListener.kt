package com.dralania.mokeng.module.home

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * When scrolling stops with item 1 first fully visible in either column, decorations are
 * recomputed. The array must hold the manager's span count.
 */
class RedecorateOnIdleWithManagerScrollListener(private val layoutManager: StaggeredGridLayoutManager) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        val intArray = IntArray(2)
        layoutManager.findFirstCompletelyVisibleItemPositions(intArray)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (intArray[0] == 1 || intArray[1] == 1) {
                recyclerView.invalidateItemDecorations()
            }
        }
    }
}
