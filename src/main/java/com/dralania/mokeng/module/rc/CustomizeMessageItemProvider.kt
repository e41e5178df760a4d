/*
 * Renders a custom chat message that carries goods details as a card and opens the matching detail
 * page when the card is tapped. newView inflates the card once and caches its three views in a
 * ViewHolder stored as the view's tag. bindView reads that tag back, so it relies on receiving a
 * view that newView created. onItemClick picks a destination from the message's type string and
 * passes the goods id along.
 */
package com.dralania.mokeng.module.rc

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.utils.PageUtils

import io.rong.imkit.model.ProviderTag
import io.rong.imkit.model.UIMessage
import io.rong.imkit.widget.provider.IContainerItemProvider

/**
 * The annotation ties this provider to CustomizeMessage content, so the chat list routes those
 * messages here.
 */
@ProviderTag(messageContent = CustomizeMessage::class)
class CustomizeMessageItemProvider : IContainerItemProvider.MessageProvider<CustomizeMessage>() {
    override fun newView(context: Context, group: ViewGroup): View {
        // The layout is inflated without a parent, so it is not attached to the group here.
        val view = LayoutInflater.from(context).inflate(R.layout.conversation_item_custom_message, null)
        val viewHolder = ViewHolder()
        viewHolder.avatar = view.findViewById(R.id.conversation_custom_avatar)
        viewHolder.name = view.findViewById(R.id.conversation_custom_name)
        viewHolder.price = view.findViewById(R.id.conversation_custom_price)
        view.tag = viewHolder
        return view
    }

    override fun bindView(view: View, i: Int, customizeMessage: CustomizeMessage, uiMessage: UIMessage) {
        // This cast only succeeds for views built by newView, which stores the holder in the tag.
        val viewHolder = view.tag as ViewHolder
        viewHolder.name!!.text = customizeMessage.goodsName
        // The price is shown after a yuan sign, so a price of 12.5 displays as ¥12.5.
        viewHolder.price!!.text = String.format("¥%s", customizeMessage.price)
        GlideArms.with(view.context).load(customizeMessage.avatar).into(viewHolder.avatar!!)
    }

    /**
     * Always gives the same localized product-link text, whatever the message holds.
     */
    override fun getContentSummary(context: Context, data: CustomizeMessage): Spannable {
        return SpannableString(context.getString(R.string.product_info_link))
    }

    override fun getContentSummary(data: CustomizeMessage): Spannable? {
        return null
    }

    override fun onItemClick(view: View, i: Int, customizeMessage: CustomizeMessage, uiMessage: UIMessage) {
        // Any exception from routing or a jump helper is caught and printed, so a tap that fails
        // leaves the chat open instead of crashing.
        try {
            val type = customizeMessage.type
            val context = view.context
            val id = customizeMessage.goodsId
            when (type) {
                "4" -> {
                    // Only type "4" goes through ARouter, passing goodsId under "KEY_ID"; every
                    // other type calls a PageUtils helper with the context and id.
                    ARouter.getInstance().build("/PAGE/prssoduct")
                            .withString("KEY_ID", customizeMessage.goodsId)
                            .navigation()
                }
                "5" -> {
                    PageUtils.productJumpCheck(context, id)
                }
                "6", "9" -> {//幸运
                    PageUtils.jumpLuck(context, id)
                }
                "7" -> {//拍卖
                    PageUtils.jumpAuction(context, id)
                }
                "8" -> {//求购
                    PageUtils.jumpBuyDemand(context, id)
                }
                "10" -> {//现货询盘
                    PageUtils.jumpTransAndSpot(context, id)
                }
                "11" -> {//树
                    PageUtils.jumpTree(context, id)
                }
                else -> PageUtils.productJumpCheck(context, id)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    inner class ViewHolder {
        var avatar: ImageView? = null
        var name: TextView? = null
        var price: TextView? = null
    }
}
