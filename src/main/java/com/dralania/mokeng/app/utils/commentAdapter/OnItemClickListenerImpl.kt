/*
 * Item-click listener bound to an Activity; clicks on any row reach onItemClick, which takes no
 * action.
 */
package com.dralania.mokeng.app.utils.commentAdapter

import android.app.Activity
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter

class OnItemClickListenerImpl(private val activity: Activity) : BaseQuickAdapter.OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
    }
}
