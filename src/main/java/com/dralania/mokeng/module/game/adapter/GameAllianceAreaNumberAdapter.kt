/*
 * Binds a list of strings to text cells that are built in code. onCreateDefViewHolder creates each
 * cell with a fixed height, and convert writes one string into it.
 */
package com.dralania.mokeng.module.game.adapter

import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.widget.FontTextView1

/**
 * 联盟领土数量：每格一个已占领地块（如 "12-5"），六格一行。
 */
class GameAllianceAreaNumberAdapter(data: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(data) {

    // The cell is a single text view built in code, so no item layout is needed.
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val cell = FontTextView1(parent.context).apply {
            // Height is 36 dp converted to pixels by dp2px; the width fills whatever space the
            // layout manager gives the item.
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 36.dp2px())
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            setTextColor(resources.getColor(R.color.custom_black))
        }
        return createBaseViewHolder(cell)
    }

    /**
     * The cast holds because every holder here comes from onCreateDefViewHolder, which ignores
     * viewType and always makes a FontTextView1.
     */
    override fun convert(helper: BaseViewHolder, item: String) {
        (helper.itemView as FontTextView1).text = item
    }
}
