/*
 * Binds PopularSelectionItem cards showing a name, a large image and a button. The button shows
 * the reserve label when state is 3 and the yuan price otherwise. Taps on the button are reported
 * through the adapter's child-click listener.
 */
package com.dralania.mokeng.module.main.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.PopularSelectionItem
import com.dralania.mokeng.app.dp2px

class PopularSelectionAdapter(data: List<PopularSelectionItem>) : BaseQuickAdapter<PopularSelectionItem, BaseViewHolder>(R.layout.popular_selection_item, data) {
    override fun convert(helper: BaseViewHolder, item: PopularSelectionItem) {
        helper.setText(R.id.popular_selection_item_name, item.name)
                .setText(R.id.popular_selection_item_btn, if (item.state == 3) mContext.getString(R.string.reserve) else "¥${item.price}")
                .getView<View>(R.id.popular_selection_item_image)
                .transitionName = if (helper.adapterPosition == 0) "popularImage" else ""
        helper.addOnClickListener(R.id.popular_selection_item_btn)
        // The image is requested at dp2px(343) by dp2px(440), with the placeholder shown and a 10%
        // thumbnail loaded first.
        GlideArms.with(mContext).load(item.avatar)
                .placeholder(R.drawable.shape_c_eeeeee_8)
                .thumbnail(0.1f)
                .override(dp2px(343), dp2px(440))
                .into((helper.getView<ImageView>(R.id.popular_selection_item_image)))
    }
}
