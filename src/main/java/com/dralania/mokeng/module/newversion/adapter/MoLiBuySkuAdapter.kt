/*
 * Builds a price-and-count label for each LuckBuyInfo in a moli_buy_item row. The label is the
 * price followed by a draw-count text, chosen from count, diamond and the isFree mode fixed at
 * construction. A free-draw text begins with a space, and convert uses that space to strike
 * through the price. The icon is shown only for diamond items, and the background depends on
 * count.
 */
package com.dralania.mokeng.module.newversion.adapter

import android.text.SpannableString
import android.text.Spanned
import android.text.style.StrikethroughSpan
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.LuckBuyInfo
import com.dralania.mokeng.app.removeZero

class MoLiBuySkuAdapter(data: MutableList<LuckBuyInfo>, private val isFree: Int) :
    BaseQuickAdapter<LuckBuyInfo, BaseViewHolder>(R.layout.moli_buy_item, data) {

    /**
     * Exposes the isFree mode this adapter was built with.
     */
    fun isFree(): Int {
        return isFree
    }

    override fun convert(helper: BaseViewHolder, item: LuckBuyInfo) {
        val money = StringBuilder().apply {
            // Diamond prices get no ¥ sign and never a free-draw text, so they are not struck
            // through.
            append(if (!item.diamond) "¥" else "")
            append(item.value.toString().removeZero())
            append(
                if (item.diamond) {
                    when (item.count) {
                        10 -> "抽十次"
                        5 -> "抽五次"
                        else -> "抽一次"
                    }
                } else {
                    // isFree 3 makes the 10-count text free, 2 the 5-count text and 1 the text for
                    // any other count. Other isFree values give only the plain count texts.
                    when (isFree) {
                        3 -> when (item.count) {
                            10 -> " 免费10连"
                            5 -> "抽五次"
                            else -> "抽一次"
                        }
                        2 -> when (item.count) {
                            10 -> "抽十次"
                            5 -> " 免费5连"
                            else -> "抽一次"
                        }
                        1 -> when (item.count) {
                            10 -> "抽十次"
                            5 -> "抽五次"
                            else -> " 免费1抽"
                        }
                        else -> when (item.count) {
                            10 -> "抽十次"
                            5 -> "抽五次"
                            else -> "抽一次"
                        }
                    }
                }
            )

        }.toString()
        SpannableString(money).apply {
            // A free-draw label starts with a space; strike through the price before it
            if (indexOf(" ") != -1) {
                // For example, a non-diamond item with count 5, isFree 2 and value text 9.9 reads
                // "¥9.9 免费5连". The first space is at index 4, so the strike covers "¥9.9".
                setSpan(StrikethroughSpan(), 0, indexOf(" "), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }.also {
            // A count of 10 gets the blue background; every other count gets the orange one.
            helper.setGone(R.id.moli_buy_icon, item.diamond)
                .setText(R.id.moli_buy_icon_money, it)
                .setBackgroundRes(
                    R.id.moli_buy_root,
                    if (item.count == 10) R.drawable.button_blue_12 else R.drawable.button_orange_12
                )
        }
    }
}
