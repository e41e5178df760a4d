/*
 * Binds each BlindBoxCabinet to one grid cell. Each cell shows the name with its last character
 * shrunk, a text color chosen by childType, the cover image and a selection marker. The
 * showSelected and type constructor arguments change only the marker: showSelected controls its
 * visibility and type affects whether it is enabled. ShangGuiActivity uses the defaults, false and
 * 0.
 */
package com.dralania.mokeng.module.shang

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.BlindBoxCabinet
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.widget.MagicTextView2

class ShangGuiAdapterProduct(data: MutableList<BlindBoxCabinet>, private val showSelected: Boolean = false, private val type:Int = 0) : BaseQuickAdapter<BlindBoxCabinet, BaseViewHolder>(R.layout.shang_gui_item_product, data) {
    override fun convert(helper: BaseViewHolder, item: BlindBoxCabinet) {
        val sp = SpannableString(item.targetName)
        // targetName needs at least one character, because the span starts at length - 1. The last
        // character is drawn at 40% size.
        sp.setSpan(RelativeSizeSpan(0.4f), sp.length - 1, sp.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        helper.getView<MagicTextView2>(R.id.shang_item_type).text = sp
        // 4 and 2 share one color and 5 and 3 share another. For example, childType 2 gives
        // "#FED218", and any unlisted value gives "#69FDDD".
        val color = when(item.childType){
            10->"#FF60F3"
            11->"#69A8FD"
            4 -> "#FED218"
            5 -> "#FEB018"
            2 -> "#FED218"
            3 -> "#FEB018"
            else -> "#69FDDD"
        }
        helper.getView<MagicTextView2>(R.id.shang_item_type).setColor(Color.parseColor(color), Color.parseColor("#000000"))
        // The cover is loaded at a 96dp override size.
        GlideArms.with(mContext).load(item.coverPic).override(dp2px(96)).into(helper.getView<ImageView>(R.id.shang_item_image))
        helper.getView<ImageView>(R.id.shang_item_selected).apply {
            visibility = if(showSelected) View.VISIBLE else View.GONE
            // The marker is disabled when state is 132, unless type is 1. For example, state 132
            // with type 0 is disabled, and with type 1 it is enabled.
            isEnabled = item.state != 132 || type == 1
            isSelected = item.isSelect
        }
    }
}
