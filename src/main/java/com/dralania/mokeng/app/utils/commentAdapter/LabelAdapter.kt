/*
 * Binds a list of labels into small text tags, each taking its text, text color and background
 * resource from the item; CommentProductAdapter uses it for a product card's label row.
 */
package com.dralania.mokeng.app.utils.commentAdapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R

class LabelAdapter(data: List<AdapterDataFactory.MKLabel>) : BaseQuickAdapter<AdapterDataFactory.MKLabel, BaseViewHolder>(com.dralania.mokeng.R.layout.widget_layout_text_tag1, data) {
    override fun convert(helper: BaseViewHolder, item: AdapterDataFactory.MKLabel) {
        helper.setText(R.id.tv_tag, item.label).setTextColor(R.id.tv_tag, item.textColor).setBackgroundRes(R.id.tv_tag,item.res)
    }
}
