/*
 * Binds a sectioned filter list. Header rows show a title and a toggle icon, and option rows show
 * a selectable label or shrink to nothing. The section base class picks the header or option
 * layout for each item and calls convertHead or convert to match.
 */
package com.dralania.mokeng.module.home.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.ConditionSection

class ConditionAdapter(data: MutableList<ConditionSection>) :
        BaseSectionQuickAdapter<ConditionSection, BaseViewHolder>(R.layout.main_item_condition_view, R.layout.main_item_condition_index, data) {

    override fun convert(helper: BaseViewHolder, item: ConditionSection) {
        // Both branches rewrite size and visibility because holders are recycled: a row hidden on
        // one bind must be restored on the next, or it would stay zero-sized.
        val params = helper.itemView.layoutParams
        if (!item.t.isScope && !item.t.isEffect) {
            // neither scope nor effect: hide the item
            params.height = 0
            params.width = 0
            helper.itemView.layoutParams = params
            helper.itemView.visibility = View.GONE
        } else {
            helper.setText(R.id.tv, item.t.name)
            helper.getView<TextView>(R.id.tv).isSelected = item.t.isSelected

            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            helper.itemView.layoutParams = params
            helper.itemView.visibility = View.VISIBLE
        }
    }

    override fun convertHead(helper: BaseViewHolder, item: ConditionSection) {
        // setGone shows iv_all only when isOver8 is true, and the registered click reaches the
        // adapter's child-click listener by that id.
        helper.setText(R.id.tv_index, item.header)
        //是否显示全部按钮
                .setGone(R.id.iv_all, item.isOver8)
                .addOnClickListener(R.id.iv_all)
        // The icon follows isShowAll: true loads ic_unfold_screening, false loads
        // ic_expand_screening.
        GlideArms.with(mContext)
                .load(if (item.isShowAll)R.mipmap.ic_unfold_screening else R.mipmap.ic_expand_screening)
                .into(helper.getView(R.id.iv_all))
    }

}
