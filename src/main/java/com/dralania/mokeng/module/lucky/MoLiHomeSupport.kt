package com.dralania.mokeng.module.lucky

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.dralania.mokeng.app.data.entity.CommonResponse
import com.dralania.mokeng.app.data.entity.newversion.AuctionProductType
import io.reactivex.functions.Function

/**
 * Unwraps the category list and marks the first category selected, so the chips start with one
 * selection (the grid's first load sends no "classifyIds" either way).
 */
internal object MoLiClassifyMapper : Function<CommonResponse<List<AuctionProductType>>, List<AuctionProductType>> {
    override fun apply(response: CommonResponse<List<AuctionProductType>>): List<AuctionProductType> {
        val list = response.result ?: emptyList()
        list.firstOrNull()?.selected = true
        return list
    }
}

/**
 * With GAP_HANDLING_NONE a staggered grid can leave a gap at its top after scrolling back up; when
 * the scroll stops with the first row in view the span assignments are recomputed.
 */
internal class MoLiScrollListener(private val manager: StaggeredGridLayoutManager) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return
        val first = manager.findFirstCompletelyVisibleItemPositions(null)
        if (first.any { it in 0 until manager.spanCount }) {
            manager.invalidateSpanAssignments()
            recyclerView.invalidateItemDecorations()
        }
    }
}

internal fun initBottomScrollListener(manager: StaggeredGridLayoutManager): RecyclerView.OnScrollListener =
    MoLiScrollListener(manager)
