package com.dralania.mokeng.module.newversion

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Vertical list layout of the ProtoListFragment2 feed. The fragment's activity may already be
 * gone (null), so the fragment's own context is used then. A layout pass that meets an item range
 * changed under it (the feed is refreshed while a layout runs) is skipped instead of crashing;
 * the next pass lays the new data out.
 */
class ProtoLinearLayoutManager(fragment: ProtoListFragment2, context: Context?) :
    LinearLayoutManager(context ?: fragment.requireContext()) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }
}
