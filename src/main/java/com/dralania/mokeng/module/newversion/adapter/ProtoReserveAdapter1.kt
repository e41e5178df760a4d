/*
 * Binds a flat list of SKUs into the same row layout the reservation adapter uses. Each row shows
 * the name, the vip mark and a reserve-state badge, and the selected SKU is highlighted by
 * swapping the text colour and background.
 */
package com.dralania.mokeng.module.newversion.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R
import com.dralania.mokeng.app.constant.ReserveState
import com.dralania.mokeng.app.data.entity.newversion.Sku

class ProtoReserveAdapter1(data: MutableList<Sku>) :
        BaseQuickAdapter<Sku, BaseViewHolder>(R.layout.product_activity_operate_reserve_sku, data) {
    override fun convert(helper: BaseViewHolder, sku: Sku) {
        helper.setText(R.id.proto_reserve_item_sku_name,sku.skuProperties)
        helper.setGone(R.id.proto_reserve_item_sku_vip,sku.isSuperVip==1)
        helper.setGone(R.id.proto_reserve_item_sku_state, sku.reserveState!=ReserveState.NotShow)
        // Uses the same state-to-text mapping as the multi-type reserve adapter, so a change to
        // one needs the same change in the other.
        helper.setText(R.id.proto_reserve_item_sku_state,
                when(sku.reserveState){
                    ReserveState.Applying -> {//申请中
                        mContext.getString(R.string.applying)
                    }
                    ReserveState.Success -> {//预留成功
                        mContext.getString(R.string.reserved_successfully)
                    }
                    ReserveState.Used -> {//已使用
                        mContext.getString(R.string.used)
                    }
                    ReserveState.NotUse -> {//已过期未使用
                        mContext.getString(R.string.expired_unused)
                    }
                    ReserveState.NotWin -> {//未中签
                        mContext.getString(R.string.not_win_the_lottery)
                    }
                    else -> ""
                })
        // The divider is always hidden here, since this list does not track a last row.
        helper.setGone(R.id.proto_reserve_item_sku_line, false)
        // Selected rows use black text on one shape and unselected rows use white text on another.
        // This is the same pairing as the presale SKU row, and both values are reset on every bind
        // so recycled rows do not keep an old highlight.
        helper.setTextColor(com.dralania.mokeng.R.id.proto_reserve_item_sku_name,if (sku.selected) mContext.resources.getColor(R.color.black) else mContext.resources.getColor(R.color.white))
        helper.setBackgroundRes(com.dralania.mokeng.R.id.rootView,if (sku.selected) R.drawable.shape_c_fed218_8 else R.drawable.shape_c_1c1c1e_8)
    }

}
