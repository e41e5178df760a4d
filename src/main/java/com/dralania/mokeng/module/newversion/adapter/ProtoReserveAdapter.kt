/*
 * Binds a reservation list made of studio header rows and SKU rows, choosing each row's layout
 * from its item type. SKU rows turn reserveState into a badge with its own text, background and
 * text colour. They also mark the last SKU with a bottom-rounded background and no divider. Studio
 * rows pick a tip message from state and switch the background and toggle icon with isExpanded.
 */
package com.dralania.mokeng.module.newversion.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dralania.mokeng.R
import com.dralania.mokeng.app.constant.ReserveState
import com.dralania.mokeng.app.data.entity.bean.ProtoReserve
import com.dralania.mokeng.app.data.entity.newversion.Sku

class ProtoReserveAdapter(data: MutableList<MultiItemEntity>) :
        BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when (helper.itemViewType) {
            TYPE_SKU -> {
                (item as Sku).let {
                    helper.setText(R.id.proto_reserve_item_sku_name,it.skuProperties)
                    helper.setGone(R.id.proto_reserve_item_sku_vip,it.isSuperVip==1)
                    // The badge is hidden only for NotShow; in this adapter library, the setGone
                    // flag means the view is visible.
                    helper.setGone(R.id.proto_reserve_item_sku_state, it.reserveState!=ReserveState.NotShow)
                    // Any reserveState without a case here still shows the badge, but with empty
                    // text.
                    helper.setText(R.id.proto_reserve_item_sku_state,
                        when(it.reserveState){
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
                    // Only Applying and Success get their own backgrounds, and every other state
                    // shares the plain one. This matches the text colour rule below, where only
                    // those two states get the light text.
                    helper.setBackgroundRes(R.id.proto_reserve_item_sku_state,
                        when(it.reserveState){
                            ReserveState.Applying -> R.drawable.shape_c_1bc088_2
                            ReserveState.Success -> R.drawable.shape_c_0d84fe_2
                            else -> R.drawable.shape_c_eeeeee_2
                    })
                    helper.setTextColor(R.id.proto_reserve_item_sku_state,mContext.resources.getColor(if (it.reserveState==ReserveState.Applying||it.reserveState==ReserveState.Success) R.color.custom_white else R.color.custom_gray_light))
                    // A row that is not last shows the divider and the flat background. The last
                    // row drops the divider and takes the bottom-rounded shape.
                    helper.setGone(R.id.proto_reserve_item_sku_line, !it.last)
                    helper.setBackgroundRes(R.id.rootView, if (it.last) R.drawable.shape_c_ffffff_8_bottom else R.color.custom_gray_bg)
                }
            }
            TYPE_STUDIO -> {
                (item as ProtoReserve).let {
                    helper.setText(R.id.proto_reserve_item_name, it.userName)
                    helper.setText(R.id.proto_reserve_item_tips,
                            when(it.state){
                                0 ->{//活动已结束，已过当前阶段预留时间
                                    mContext.getString(R.string.reservation_has_expired)
                                }
                                5 ->{//热约提醒：请选择预留规格
                                    mContext.getString(R.string.hot_reservation_select_reserved_specifications)
                                }
                                else -> "· "+mContext.getString(R.string.presale_has_ended)
                            })
                    // The tip is shown only while expanded. An expanded header takes the top-only
                    // rounded shape, and a collapsed one takes the fully rounded shape.
                    helper.setGone(R.id.proto_reserve_item_tips, it.isExpanded)
                    helper.setBackgroundRes(R.id.rootView, if (it.isExpanded) R.drawable.shape_c_ffffff_8_top else R.drawable.shape_c_ffffff_8)
                    helper.setImageResource(R.id.proto_reserve_item_change_image, if (it.isExpanded) R.mipmap.ic_quantity_reduce else R.mipmap.ic_quantity_add)
                    helper.addOnClickListener(R.id.proto_reserve_item_chat)
                }

            }
            else -> {
            }
        }
    }

    /**
     * These values must match the itemType that each MultiItemEntity returns, because both convert
     * and addItemType select on them.
     */
    companion object {
        const val TYPE_STUDIO = 1
        const val TYPE_SKU = 2
        const val TYPE_TIME = 3
    }

    init {
        addItemType(TYPE_STUDIO, R.layout.product_activity_operate_reserve_studio)
        addItemType(TYPE_SKU, R.layout.product_activity_operate_reserve_sku)
    }
}
