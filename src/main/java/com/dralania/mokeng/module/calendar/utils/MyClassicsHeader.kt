/*
 * Customizes the classic pull header for a refresh layout. It shows no progress drawable, and it
 * ends any refresh or load-more as soon as one is triggered or released, so the pull stays purely
 * visual.
 */
package com.dralania.mokeng.module.calendar.utils

import android.content.Context
import android.util.AttributeSet
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.header.ClassicsHeader

/**
 * 说明: 处理下拉功能
 */
class MyClassicsHeader : ClassicsHeader {
    constructor(context: Context?) : super(context) {
        //去掉加载圈.
        setProgressDrawable(null)
    }
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        //去掉加载圈.
        setProgressDrawable(null)
    }

    /**
     * Super runs first, so the header's own handling of the new state still happens before the
     * layout is told to finish.
     */
    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        super.onStateChanged(refreshLayout, oldState, newState)
        when (newState) {
            RefreshState.Loading,
            RefreshState.LoadReleased,
            RefreshState.Refreshing,
            RefreshState.RefreshReleased -> {
                // Both are finished because the four states cover refresh and load-more alike.
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
            }
            else -> {
            }
        }
    }
}
