/*
 * Scroll listener that recomputes item decorations when a staggered grid stops scrolling with item
 * 1 as the first fully visible item in either column.
 */
package com.dralania.mokeng.module.newversion

import androidx.recyclerview.widget.RecyclerView
import com.dralania.mokeng.app.utils.FullyStaggeredGridLayoutManager

class BottomScrollListener(val layoutManager : FullyStaggeredGridLayoutManager) : RecyclerView.OnScrollListener(){
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Holds one position per span, and the check below reads only the first two spans.
        var firsts = IntArray(2)
        layoutManager.findFirstCompletelyVisibleItemPositions(firsts)
        // For example, a fling that comes to rest with position 1 at the top of either column
        // triggers the refresh, and any state other than idle does not.
        if(newState == RecyclerView.SCROLL_STATE_IDLE && (firsts[0] == 1 || firsts[1] == 1)){
            recyclerView.invalidateItemDecorations()
        }
    }
}
