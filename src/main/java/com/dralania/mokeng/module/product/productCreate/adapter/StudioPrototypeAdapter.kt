/*
 * Binds a list of StudioPrototype items into rows of R.layout.product_item_studio_prototype. Each
 * row shows the item's name as text and loads its avatar image with GlideArms.
 */
package com.dralania.mokeng.module.product.productCreate.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.StudioPrototype

class StudioPrototypeAdapter(data: MutableList<StudioPrototype>) :
    BaseQuickAdapter<StudioPrototype, BaseViewHolder>(R.layout.product_item_studio_prototype, data) {
    override fun convert(helper: BaseViewHolder, item: StudioPrototype) {
        helper.setText(R.id.name, item.name)
        GlideArms.with(mContext)
            .load(item.avatar).into(helper.getView(R.id.avatar)as ImageView)
    }
}
