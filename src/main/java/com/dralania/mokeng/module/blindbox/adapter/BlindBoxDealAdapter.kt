/*
 * Binds a blind-box goods row whose price, icons, shade and checkbox depend on the mode held in
 * type. An optional label is controlled by the showType constructor flag and coloured by
 * childType.
 */
package com.dralania.mokeng.module.blindbox.adapter

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.BlindBoxCabinet
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.removeZero

/**
 * showType matters only when the item also has a non-empty targetName; otherwise the label stays
 * hidden.
 */
class BlindBoxDealAdapter(data: MutableList<BlindBoxCabinet>, private val showType: Boolean = false) : BaseQuickAdapter<BlindBoxCabinet, BaseViewHolder>(R.layout.blindbox_item, data) {

    /**
     * -1 无价格
     * 0 出售
     * 1 购买
     * 2 回收
     * 3 兑换
     */
    var type = -1

    override fun convert(holder: BaseViewHolder, item: BlindBoxCabinet) {
        holder.setText(R.id.blindbox_item_name, item.skuProperties)
                .setText(R.id.blindbox_item_price, when(type){
                    0,2 ->"¥${item.recoverMoney}".removeZero()
                    3 -> item.recoverDiamond.toString().removeZero()
                    else -> "¥${item.orderMoney}".removeZero()
                })
                .setGone(R.id.blindbox_item_diamond,type == 3)
                .setGone(R.id.shade, (type == 1 && item.state == 132))
                .setGone(R.id.blindbox_item_checkbox,(type != -1 && type != 2))
                .setText(R.id.blindbox_item_extra, item.remark)
                .setGone(R.id.blindbox_item_extra, !item.remark.isNullOrEmpty())
                .setImageResource(R.id.blindbox_item_checkbox, if (type == 1 && item.state == 132) {
                    R.mipmap.ic_select_box_circle_ena
                } else if (item.isSelect) {
                    R.mipmap.ic_select_box_circle_sel
                } else R.mipmap.ic_select_box_circle_nor)
                .setGone(R.id.blindbox_item_type, showType && !item.targetName.isNullOrEmpty())
                .setText(R.id.blindbox_item_type,item.targetName)
                .setTextColor(R.id.blindbox_item_type, mContext.resources.getColor(
                        when(item.childType){
                            4,5 ->R.color.moli_color_gold
                            10 -> R.color.moli_color_purple
                            11 -> R.color.moli_color_blue
                            else -> R.color.white
                        }
                    ))
        GlideArms.with(mContext)
                .load(item.coverPic)
                .apply(RequestOptions().override(dp2px(100)).transform(CenterCrop(), RoundedCorners(dp2px(4))))
                .into(holder.getView(R.id.blindbox_item_image))
    }

}
