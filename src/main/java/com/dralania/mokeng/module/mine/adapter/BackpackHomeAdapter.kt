/*
 * Shows each backpack prop on the home list as its intro, its owned count and a Glide-loaded
 * picture.
 */
package com.dralania.mokeng.module.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import android.widget.ImageView
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.PropInfo

class BackpackHomeAdapter(data: MutableList<PropInfo>) : BaseQuickAdapter<PropInfo, BaseViewHolder>(R.layout.backpack_item_home, data) {
    override fun convert(helper: BaseViewHolder, item: PropInfo) {
        helper.setText(R.id.backpack_item_home_name, item.intro)
        helper.setText(R.id.backpack_item_home_count, item.num.toString())
        // The use button is registered as a child click, so the screen's item-child click listener
        // handles it and receives the row position.
        helper.addOnClickListener(R.id.backpack_item_home_use)
        // The ImageView is reused across rows, and each bind starts a new Glide load into it.
        GlideArms.with(mContext).load(item.img).into(helper.getView<ImageView>(R.id.backpack_item_home_pic))
    }
}
