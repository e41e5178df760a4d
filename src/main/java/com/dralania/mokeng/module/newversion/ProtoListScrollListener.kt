package com.dralania.mokeng.module.newversion

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dralania.mokeng.app.utils.AutoPlayUtils

/**
 * Scrolling of the ProtoListFragment2 feed: image loads pause while the list is dragged and
 * resume when it settles; a playing video stops once less than half of it is on screen.
 */
class ProtoListScrollListener(private val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> Glide.with(recyclerView.context).resumeRequests()
            RecyclerView.SCROLL_STATE_DRAGGING -> Glide.with(recyclerView.context).pauseRequests()
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // onScrolled also fires with dy 0 after a layout pass; only real scrolls release videos.
        if (dy != 0) {
            AutoPlayUtils.onScrollReleaseAllVideos(layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition(), .5f)
        }
    }
}
