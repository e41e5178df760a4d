/*
 * Shows the same header/Sku two-type list as ProtoSpotAdapter, but Sku rows use the sku1 layout
 * and show selection only by text colour and background drawable, with no checkbox or divider. The
 * header express badge compares expressType with the literal 0.
 */
package com.dralania.mokeng.module.newversion.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.bean.ProtoSpot
import com.dralania.mokeng.app.data.entity.newversion.Sku

class ProtoSpotAdapter1(data: MutableList<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    /**
     * Item type 1 must be a ProtoSpot and type 2 a Sku, since convert casts by view type.
     */
    init {
        addItemType(1, R.layout.product_activity_operate_spot_studio)
        addItemType(2, R.layout.product_activity_operate_spot_sku1)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when (helper.itemViewType) {
            1 -> {
                val spot = item as ProtoSpot
                helper.setText(R.id.proto_presell_item_name, spot.userName)
                helper.setGone(R.id.proto_presell_item_card_auth, spot.isAuth == 1)
                // Only this test differs from ProtoSpotAdapter's header; the card layout is still
                // gone only when neither badge shows.
                helper.setGone(R.id.proto_presell_item_card_express, spot.expressType == 0)
                helper.setGone(R.id.proto_presell_item_card_layout, spot.isAuth == 1 || spot.expressType == 0)

                helper.setBackgroundRes(
                    com.ixvavik.oqsl.R.id.rootView,
                    if (spot.isExpanded) R.drawable.shape_c_ffffff_8_top else R.drawable.shape_c_ffffff_8
                )
                helper.setImageResource(
                    R.id.proto_presell_item_change_image,
                    if (spot.isExpanded) R.mipmap.ic_quantity_reduce else R.mipmap.ic_quantity_add
                )

                // Only the chat view is wired for child clicks; expanding is left to the adapter's
                // owner.
                helper.addOnClickListener(R.id.proto_presell_item_chat)
            }
            2 -> {
                val sku = item as Sku
                helper.setText(R.id.proto_spot_item_sku_name, sku.skuProperties)
                helper.setGone(R.id.proto_spot_item_sku_vip, sku.isSuperVip == 1)

                // Selected Skus get black text on shape_c_fed218_8, unselected ones white text on
                // shape_c_1c1c1e_8; both colour and background are set on every bind so a recycled
                // row never keeps the previous selection.
                helper.setTextColor(
                    R.id.proto_spot_item_sku_name,
                    mContext.resources.getColor(if (sku.selected) R.color.black else R.color.white)
                )
                helper.setBackgroundRes(
                    com.ixvavik.oqsl.R.id.rootView, if (sku.selected) {
                        R.drawable.shape_c_fed218_8
                    } else {
                        R.drawable.shape_c_1c1c1e_8
                    }
                )
            }
        }
    }
}
