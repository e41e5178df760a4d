/*
 * Renders a two-level list that mixes ProtoSpot header rows (type 1) with the Sku rows under them
 * (type 2). convert picks the layout from the view type and casts the item to match. Header rows
 * show badges and expand state. Sku rows show selection through background, divider and a
 * SmoothCheckBox.
 */
package com.dralania.mokeng.module.newversion.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dralania.mokeng.R
import com.dralania.mokeng.app.constant.ExpressType
import com.dralania.mokeng.app.data.entity.bean.ProtoSpot
import com.dralania.mokeng.app.data.entity.newversion.Sku
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.widget.SmoothCheckBox

class ProtoSpotAdapter(data: MutableList<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    /**
     * An entity reporting item type 1 must really be a ProtoSpot and one reporting 2 a Sku, or the
     * as casts in convert throw ClassCastException.
     */
    init {
        addItemType(1, R.layout.product_activity_operate_spot_studio)
        addItemType(2, R.layout.product_activity_operate_spot_sku)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when (helper.itemViewType) {
            1 -> {
                val spot = item as ProtoSpot
                helper.setText(R.id.proto_presell_item_name, spot.userName)
                helper.setGone(R.id.proto_presell_item_card_auth, spot.isAuth == 1)
                helper.setGone(R.id.proto_presell_item_card_express, spot.expressType == ExpressType.FreePostage)
                // The card layout stays visible while at least one of its two badges is shown, and
                // is gone only when both are hidden.
                helper.setGone(R.id.proto_presell_item_card_layout, spot.isAuth == 1 || spot.expressType == ExpressType.FreePostage)

                // Expanded headers get the _top shape variant and the reduce icon, while collapsed
                // ones get the plain shape and the add icon; both are set on every bind, so
                // recycled rows never keep the old state.
                helper.setBackgroundRes(
                    com.ixvavik.oqsl.R.id.rootView,
                    if (spot.isExpanded) R.drawable.shape_c_ffffff_8_top else R.drawable.shape_c_ffffff_8
                )
                helper.setImageResource(
                    R.id.proto_presell_item_change_image,
                    if (spot.isExpanded) R.mipmap.ic_quantity_reduce else R.mipmap.ic_quantity_add
                )

                // Registers the chat view for the adapter's child-click callback; the reaction is
                // up to whoever set that listener.
                helper.addOnClickListener(R.id.proto_presell_item_chat)
            }
            2 -> {
                val sku = item as Sku
                helper.setText(R.id.proto_spot_item_sku_name, sku.skuProperties)
                helper.setGone(R.id.proto_spot_item_sku_vip, sku.isSuperVip == 1)
                helper.setText(R.id.proto_spot_item_price, removeZero(sku.price.toString()))

                // The divider line shows on every Sku except the one flagged last.
                helper.setGone(R.id.proto_spot_item_sku_line, !sku.last)
                // Four cases: a last row gets a bottom-rounded drawable, dark when selected and
                // white otherwise, and any other row gets a flat colour, black_alpha06 when
                // selected and custom_gray_bg otherwise.
                helper.setBackgroundRes(
                    com.ixvavik.oqsl.R.id.rootView, if (sku.last) {
                        if (sku.selected) R.drawable.shape_c_000000_8_bottom_03 else R.drawable.shape_c_ffffff_8_bottom
                    } else {
                        if (sku.selected) R.color.black_alpha06 else R.color.custom_gray_bg
                    }
                )
                val view = helper.getView<SmoothCheckBox>(R.id.proto_spot_item_sku_check)
                // Read before setChecked changes the view, this is true when the Sku is selected
                // or the recycled view was already checked; for example, selected false on a
                // checked view gives setChecked(false, true), and on an unchecked view
                // setChecked(false, false).
                val newState = sku.selected || view.isChecked
                view.setChecked(sku.selected, newState)
            }
        }
    }
}
