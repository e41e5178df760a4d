/*
 * Fills each shang_item_record row from one LuckRecord, showing who drew what and when. It shows
 * the SKU properties, the creation time, a round-cropped user avatar and a tier label. The label
 * is drawn in a MagicTextView2 whose colour follows childType, using the same palette that
 * ShangAdapterProduct keys on sort.
 */
package com.dralania.mokeng.module.shang

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.LuckRecord
import com.dralania.mokeng.widget.MagicTextView2

class ShangAdapterRecord(data: List<LuckRecord>) :
    BaseQuickAdapter<LuckRecord, BaseViewHolder>(R.layout.shang_item_record, data) {

    override fun convert(helper: BaseViewHolder, item: LuckRecord) {
        helper.setText(R.id.shang_record_name, item.skuProperties)
        helper.setText(R.id.shang_record_time, item.createTimeMinStr)
        helper.getView<MagicTextView2>(R.id.shang_record_type).apply {
            // targetName must be non-null, or the !! throws. A name without 赏 gets it appended, so
            // "A" becomes "A赏". A name already containing 赏 anywhere is kept as is, and then the
            // 40% span shrinks whatever character ends it.
            val spannable = SpannableString(item.targetName!!.let { if (it.contains("赏")) it else it + "赏" })
            spannable.setSpan(
                RelativeSizeSpan(0.4f),
                spannable.length - 1,
                spannable.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            text = spannable
            // childType picks the fill colour with black as the second colour. 2/4 and 3/5 share
            // colours, and unlisted types use the else colour.
            setColor(
                Color.parseColor(
                    when (item.childType) {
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
        // The avatar is circle-cropped into the record image view.
        Glide.with(mContext)
            .load(item.userAvatar)
            .circleCrop()
            .into(helper.getView<ImageView>(R.id.shang_record_image))
    }

}
