/*
 * Groups rows into titles and content the same way as BountyRightAdapter2. Content rows here use
 * bounty_item_right2 and show a cover image instead of a level badge.
 */
package com.dralania.mokeng.module.product.adapter

import android.widget.ImageView

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.TreeRecord
import com.dralania.mokeng.app.data.entity.TreeRecord1
import com.dralania.mokeng.app.dp2px

class BountyRightAdapter3(data: MutableList<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    companion object {
        const val TYPE_TITLE = 1
        const val TYPE_CONTENT = 2
    }

    /**
     * Item types must be 1 or 2 to match the layouts registered here. Type 1 rows must be
     * TreeRecord and type 2 rows must be TreeRecord1, otherwise the casts in convert fail.
     */
    init {
        addItemType(TYPE_TITLE, R.layout.tree_item_record)
        addItemType(TYPE_CONTENT, R.layout.bounty_item_right2)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when (helper.itemViewType) {
            TYPE_TITLE -> {
                val data = item as TreeRecord
                helper.setText(R.id.mine_switch_name, data.name)
            }
            TYPE_CONTENT -> {
                // Content rows show the user name and SKU properties, with no styling based on
                // childType.
                val data = item as TreeRecord1
                helper.setText(R.id.bounty_record_name, data.userName)
                    .setText(R.id.bounty_record_sku, data.skuProperties)

                // The cover is requested at 45.dp2px() and center-cropped before getting 8.dp2px()
                // rounded corners. The order matters so that the rounding fits the cropped image.
                GlideArms.with(mContext).load(data.coverPic)
                    .apply(RequestOptions().override(45.dp2px()).transform(CenterCrop(), RoundedCorners(8.dp2px())))
                    .into(helper.getView<ImageView>(R.id.bounty_record_image))
            }
        }
    }
}
