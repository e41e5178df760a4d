/*
 * Renders a chat feed of SocketInfo items, where the item type picks the layout. Types 0 and 3
 * share the message layout, 1 uses the prize layout and 4 the alliance layout. convert fills the
 * type-specific views first. Types 0, 1 and 3 then fall through to a shared step that picks the
 * left or right avatar, while type 4 returns before it. The userInfo field, set by the caller,
 * decides which side an item belongs to by comparing its id with the item's userId. The click and
 * long-click ids registered here are handled by the caller's listeners.
 */
package com.dralania.mokeng.module.newversion.adapter

import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.socket.SocketInfo

class MoLiChatAdapter(data: MutableList<SocketInfo>) :
    BaseMultiItemQuickAdapter<SocketInfo, BaseViewHolder>(data) {

    /**
     * Each id here must match the item type a SocketInfo reports. 0 and 3 map to the same layout,
     * so one branch binds both.
     */
    init {
        addItemType(0, R.layout.moli_chat_item_message)
        addItemType(1, R.layout.moli_chat_item_prize)
        addItemType(3, R.layout.moli_chat_item_message)
        addItemType(4, R.layout.moli_chat_item_alliance)
    }

    /**
     * While this is null, userInfo?.id is null, so an item counts as the user's own only if its
     * userId is also null. Every item with a userId then goes on the other-user side.
     */
    var userInfo: UserInfo? = null
    override fun convert(helper: BaseViewHolder, item: SocketInfo) {
        when (helper.itemViewType) {
            0, 3 -> {
                // The user's own text goes into message2 and other users' text into message1, with
                // only that view visible and long-clickable. Both views are set on every bind, so
                // a recycled row never keeps the other side showing.
                if (item.userId == userInfo?.id) {
                    helper.setGone(R.id.moli_chat_item_message1, false)
                        .setGone(R.id.moli_chat_item_message2, true)
                        .setText(R.id.moli_chat_item_message2, item.message)
                        .addOnLongClickListener(R.id.moli_chat_item_message2)
                } else {
                    helper.setGone(R.id.moli_chat_item_message2, false)
                        .setGone(R.id.moli_chat_item_message1, true)
                        .setText(R.id.moli_chat_item_message1, item.message)
                        .addOnLongClickListener(R.id.moli_chat_item_message1)
                }
            }
            1 -> {
                // The winner line is userName followed by 抽到, then targetName followed by 赏.
                // skuProperties is written to two views: pType 11 shows product1, and any other
                // pType shows product.
                helper.setText(
                    R.id.moli_chat_item_win_name,
                    "${item.customMessage.userName}抽到 "
                )
                    .setText(
                        R.id.moli_chat_item_win_type,
                        "${item.customMessage.targetName}赏"
                    )
                    .setText(
                        R.id.moli_chat_item_win_product,
                        item.customMessage.skuProperties
                    )
                    .setText(
                        R.id.moli_chat_item_win_product1,
                        item.customMessage.skuProperties
                    )
                    .setGone(R.id.moli_chat_item_win_product, item.customMessage.pType != 11)
                    .setGone(R.id.moli_chat_item_win_product1, item.customMessage.pType == 11)
                    .setTextColor(
                        R.id.moli_chat_item_win_type,
                        mContext.resources.getColor(
                            when (item.customMessage.childType) {
                                // childType 11 colors the type label blue, 4 or 5 gold, 10 purple
                                // and anything else white. 4 or 5 also gives the message box its
                                // alternate stroke background below.
                                11 -> R.color.moli_color_blue
                                4, 5 -> R.color.moli_color_gold
                                10 -> R.color.moli_color_purple
                                else -> R.color.white
                            }
                        )
                    )
                    .setText(R.id.moli_chat_item_product_name, item.customMessage.pName)
                    .setText(
                        R.id.moli_chat_item_product_price,
                        "¥${item.customMessage.orderMoney.removeZero()}"
                    )
                    .setBackgroundRes(
                        R.id.moli_chat_item_message,
                        if (item.customMessage.childType == 4 || item.customMessage.childType == 5) R.drawable.shape_c_14ffffff_16_stroke1 else R.drawable.shape_c_14ffffff_16_stroke
                    )
                    .setBackgroundRes(
                        R.id.moli_chat_item_product_follow,
                        when {
                            // The follow background and the type label both test pType 11 first,
                            // then 6. pType 9 changes only the label, and any other value gives an
                            // empty label with the default background.
                            item.customMessage.pType == 11 -> R.drawable.shape_c_fddf4c_16_2
                            item.customMessage.pType == 6 -> R.drawable.shape_c_ff8500_16_2
                            else -> R.drawable.shape_c_ffb700_16_2
                        }
                    )
                    .setText(
                        R.id.moli_chat_item_product_type,
                        when {
                            item.customMessage.pType == 11 -> "占地寻宝"
                            item.customMessage.pType == 6 -> "一番赏"
                            item.customMessage.pType == 9 -> "欧气赏"
                            else -> ""
                        }
                    )
                    .addOnClickListener(R.id.moli_chat_item_message)
                // The product cover loads at 61dp, center-cropped, then rounded at 8dp.
                GlideArms.with(mContext).load(item.customMessage.coverPic)
                    .apply(
                        RequestOptions().override(61.dp2px())
                            .transform(CenterCrop(), RoundedCorners(8.dp2px()))
                    )
                    .into(helper.getView<ImageView>(R.id.moli_chat_item_product_pic))
            }
            4 -> {
                // The logo is shown only for a non-empty unionAvatar, and the button only when
                // jumpType is non-null. The button's click is passed to the caller.
                helper.setText(R.id.moli_chat_item_alliance_text, item.customMessage.content)
                    .setGone(
                        R.id.moli_chat_item_alliance_logo,
                        !item.customMessage.unionAvatar.isNullOrEmpty()
                    )
                    .setGone(R.id.moli_chat_item_alliance_btn, item.customMessage.jumpType != null)
                    .addOnClickListener(R.id.moli_chat_item_alliance_btn)
                GlideArms.with(mContext).load(item.customMessage.unionAvatar)
                    .override(24.dp2px())
                    .into(helper.getView<ImageView>(R.id.moli_chat_item_alliance_logo))
                // Alliance items have no avatars
                return
            }
        }
        // For the user's own item, avatar2 is shown and avatar1 hidden; other users' items get the
        // reverse. Both ids are registered for clicks whichever one is visible.
        helper.addOnClickListener(R.id.moli_chat_item_avatar1, R.id.moli_chat_item_avatar2)
            .setGone(R.id.moli_chat_item_avatar1, item.userId != userInfo?.id)
            .setGone(R.id.moli_chat_item_avatar2, item.userId == userInfo?.id)
        // Both branches load at 40dp with 4dp corners and differ only in the target view, so a
        // change to the image options must be made in both.
        if (item.userId == userInfo?.id) {
            GlideArms.with(mContext).load(item.avatar)
                .apply(
                    RequestOptions().override(40.dp2px())
                        .transform(CenterCrop(), RoundedCorners(4.dp2px()))
                )
                .into(helper.getView<ImageView>(R.id.moli_chat_item_avatar2))
        } else {
            GlideArms.with(mContext).load(item.avatar)
                .apply(
                    RequestOptions().override(40.dp2px())
                        .transform(CenterCrop(), RoundedCorners(4.dp2px()))
                )
                .into(helper.getView<ImageView>(R.id.moli_chat_item_avatar1))
        }
    }
}
