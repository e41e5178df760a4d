/*
 * Fills each shang_item_sku cell from one LuckType. The SKU name goes into a MagicTextView2 with a
 * shrunken last character, and its fill colour depends on sort. Below it, available over total
 * stock is shown with the "/total" part at half size, and the SKU picture is loaded square. The
 * constructor flag showTopRight decides whether the stock count is shown at all.
 */
package com.dralania.mokeng.module.shang

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.LuckType
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.widget.MagicTextView2

class ShangAdapterProduct(data: List<LuckType>, private val showTopRight: Boolean = false) :
    BaseQuickAdapter<LuckType, BaseViewHolder>(R.layout.shang_item_sku, data) {

    override fun convert(helper: BaseViewHolder, item: LuckType) {
        // skuName must be non-empty, because the span starts at length - 1. For "AB", only "B" is
        // drawn at 40% size.
        helper.getView<MagicTextView2>(R.id.shang_item_type).apply {
            val spannable = SpannableString(item.skuName)
            spannable.setSpan(
                RelativeSizeSpan(0.4f),
                spannable.length - 1,
                spannable.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            text = spannable
            // The first colour comes from sort, and the second is always black. Sorts 2 and 4
            // share one colour, as do 3 and 5. Any sort not listed, including 0 or 1, falls to the
            // else colour.
            setColor(
                Color.parseColor(
                    when (item.sort) {
                        2 -> "#FED218"
                        3 -> "#FEB018"
                        4 -> "#FED218"
                        5 -> "#FEB018"
                        10 -> "#FF60F3"
                        11 -> "#69A8FD"
                        else -> "#69FDDD"
                    }
                ), Color.parseColor("#000000")
            )
        }
        // With 3 of 10 left, the text is "3/10". indexOf("/") is 1, so "/10" is drawn at half size
        // while "3" stays full size. The template always contains "/", so the index is never -1.
        val spannable = SpannableString("${item.availableStock}/${item.availableStockAll}")
        spannable.setSpan(
            RelativeSizeSpan(0.5f),
            spannable.indexOf("/"),
            spannable.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        helper.setText(R.id.shang_item_count, spannable)
        // The count is visible only when showTopRight is true, and it is hidden under the default
        // of false.
        helper.setGone(R.id.shang_item_count, showTopRight)
        // The image is resized to 96dp and center-cropped before it goes into the view.
        GlideArms.with(mContext)
            .load(item.skuPicture)
            .override(dp2px(96))
            .centerCrop()
            .into(helper.getView<ImageView>(R.id.shang_item_image))
    }

}
