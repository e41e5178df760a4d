/*
 * Binds each buy-demand order in a history list, choosing the tag, timer, cancel link and action
 * button from the order's state. States 0, 3, 4, 5 and 6 show a grey closed or success tag with a
 * delete button. States 1 and 2 show a tag named after the demand type, the remaining-time text,
 * and an adjust-price or pay button. The cover is then loaded, and three child views are
 * registered for clicks, which the host receives through the adapter's child click listener.
 */
package com.dralania.mokeng.module.product.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.BuyDemandOrder
import com.dralania.mokeng.app.removeZero

class BuyDemandHistoryAdapter (data: MutableList<BuyDemandOrder>)
    : BaseQuickAdapter<BuyDemandOrder, BaseViewHolder>(R.layout.buy_demand_item_history, data) {

    override fun convert(helper: BaseViewHolder, item: BuyDemandOrder) {
        helper.setText(R.id.buy_demand_history_item_name,item.name)
            .setText(R.id.buy_demand_history_item_sku,item.skuProperties)
            .setText(R.id.buy_demand_history_item_price,"求购价：¥${item.price.removeZero()}")

        // A state outside 0 to 6 matches no branch. The tag, cancel link, timer and button then
        // keep whatever a previously bound row left in this recycled holder.
        when(item.state){
            0,3,4,5->{ //订单失效
                helper.setText(R.id.buy_demand_history_item_type,"交易关闭")
                    .setTextColor(R.id.buy_demand_history_item_type,mContext.resources.getColor(R.color.white))
                    .setBackgroundRes(R.id.buy_demand_history_item_type,R.drawable.shape_c_c5c5c5_2)
                // Closed orders hide both the cancel link and the timer, and turn the shared
                // button into a grey delete action.
                helper.setGone(R.id.buy_demand_history_item_cancel,false)
                    .setGone(R.id.buy_demand_history_item_left_time,false)
                    .setText(R.id.buy_demand_history_item_btn,"删除订单")
                    .setTextColor(R.id.buy_demand_history_item_btn,mContext.resources.getColor(R.color.custom_black))
                    .setBackgroundRes(R.id.buy_demand_history_item_btn,R.drawable.shape_c_f2f2f2_4)
            }
            1->{//可调价
                // Types 0 and 2 get their own labels. Any other type, including unknown codes,
                // falls to the third label and the red tag background.
                val  info: String = when (item.type) {
                    0 -> "求购现货"
                    2 -> "求购卡牌"
                    else -> "求购官转"
                }
                helper.setText(R.id.buy_demand_history_item_type,info)
                    .setTextColor(R.id.buy_demand_history_item_type,mContext.resources.getColor(R.color.white))
                    .setBackgroundRes(R.id.buy_demand_history_item_type,if(item.type==0) R.drawable.shape_c_000000_2
                        else if(item.type==2) R.drawable.shape_c_0d84fe_2
                        else R.drawable.shape_c_dd1a1a_2)
                // The timer shows only when overTimeStr is non-empty, so an order with no deadline
                // text hides it instead of showing a blank line.
                helper.setGone(R.id.buy_demand_history_item_cancel,true)
                    .setText(R.id.buy_demand_history_item_left_time,item.overTimeStr)
                    .setGone(R.id.buy_demand_history_item_left_time,!item.overTimeStr.isNullOrEmpty())
                    .setText(R.id.buy_demand_history_item_btn,"调价")
                    .setTextColor(R.id.buy_demand_history_item_btn,mContext.resources.getColor(R.color.white))
                    .setBackgroundRes(R.id.buy_demand_history_item_btn,R.drawable.shape_c_000000_4)
            }
            // Awaiting payment differs from state 1 only in the button text and its red
            // background. The tag and timer logic is duplicated, so edit both branches together.
            2->{//去支付
                val  info: String = when (item.type) {
                    0 -> "求购现货"
                    2 -> "求购卡牌"
                    else -> "求购官转"
                }
                helper.setText(R.id.buy_demand_history_item_type,info)
                    .setTextColor(R.id.buy_demand_history_item_type,mContext.resources.getColor(R.color.white))
                    .setBackgroundRes(R.id.buy_demand_history_item_type,if(item.type==0) R.drawable.shape_c_000000_2
                        else if(item.type==2) R.drawable.shape_c_0d84fe_2
                        else R.drawable.shape_c_dd1a1a_2)
                helper.setGone(R.id.buy_demand_history_item_cancel,true)
                    .setText(R.id.buy_demand_history_item_left_time,item.overTimeStr)
                    .setGone(R.id.buy_demand_history_item_left_time,!item.overTimeStr.isNullOrEmpty())
                    .setText(R.id.buy_demand_history_item_btn,"去支付")
                    .setTextColor(R.id.buy_demand_history_item_btn,mContext.resources.getColor(R.color.white))
                    .setBackgroundRes(R.id.buy_demand_history_item_btn,R.drawable.shape_c_dd1a1a_4)
            }
            // Completed orders reuse the closed layout except for the tag text.
            6->{//订单已完成
                helper.setText(R.id.buy_demand_history_item_type,"交易成功")
                    .setTextColor(R.id.buy_demand_history_item_type,mContext.resources.getColor(R.color.white))
                    .setBackgroundRes(R.id.buy_demand_history_item_type,R.drawable.shape_c_c5c5c5_2)
                helper.setGone(R.id.buy_demand_history_item_cancel,false)
                    .setGone(R.id.buy_demand_history_item_left_time,false)
                    .setText(R.id.buy_demand_history_item_btn,"删除订单")
                    .setTextColor(R.id.buy_demand_history_item_btn,mContext.resources.getColor(R.color.custom_black))
                    .setBackgroundRes(R.id.buy_demand_history_item_btn,R.drawable.shape_c_f2f2f2_4)
            }
        }

        GlideArms.with(mContext).load(item.coverPic)
            .into(helper.getView<ImageView>(R.id.buy_demand_history_item_avatar))
        // One id, buy_demand_history_item_btn, means delete, adjust price or pay depending on
        // state, so the click handler must read the item's state to know which action was tapped.
        helper.addOnClickListener(R.id.buy_demand_history_item_product,
            R.id.buy_demand_history_item_cancel, R.id.buy_demand_history_item_btn)
    }
}
