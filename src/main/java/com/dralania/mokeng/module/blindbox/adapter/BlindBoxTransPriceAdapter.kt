/*
 * Binds cabinet items into rows where the user types a custom price for each item. Each row shows
 * the SKU text, an optional market price, a grade badge and a cover image. The row's `EditText`
 * carries one `TextWatcher`, kept in its tag. The watcher keeps a "¥" prefix in the field, writes
 * the bare number back into `item.customPrice`, and calls `action` so the owner can react to the
 * new prices. Items are changed in place, so the adapter's list is the source of the entered
 * prices.
 */
package com.dralania.mokeng.module.blindbox.adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.BlindBoxCabinet
import com.dralania.mokeng.app.dp2px

/**
 * `action` runs after every text change in any row.
 */
class BlindBoxTransPriceAdapter(data: List<BlindBoxCabinet>,private val action: () -> Unit) : BaseQuickAdapter<BlindBoxCabinet, BaseViewHolder>(R.layout.blindbox_item_trans, data) {

    override fun convert(helper: BaseViewHolder, item: BlindBoxCabinet) {
        helper.setText(R.id.blindbox_item_name, item.skuProperties)
        helper.setText(R.id.blindbox_item_market_price, item.marketPrice)
        // The market price and its label are shown only when `marketPrice` has text.
        helper.setGone(R.id.blindbox_item_market_price, !item.marketPrice.isNullOrEmpty())
        helper.setGone(R.id.blindbox_item_market_price_tips, !item.marketPrice.isNullOrEmpty())

        // Same badge mapping as the selection list: unknown `childType` values get `word_c`.
        GlideArms.with(mContext).load(
                mContext.resources.getDrawable(when (item.childType) {
                    4 -> R.mipmap.word_sp
                    5 -> R.mipmap.word_s
                    10 -> R.mipmap.word_a
                    11 -> R.mipmap.word_b
                    else -> R.mipmap.word_c
                })
        ).into(helper.getView<ImageView>(R.id.blindbox_item_type))

        GlideArms.with(mContext)
                .load(item.coverPic)
                .apply(RequestOptions()
                        .override(100.dp2px())
                        .transform(CenterCrop(), RoundedCorners(4.dp2px())))
                .into(helper.getView<ImageView>(R.id.blindbox_item_image))

        val editText = helper.getView<EditText>(R.id.blindbox_item_custom_price)
        // keep the cursor behind the entered price
        editText.setOnClickListener { editText.setSelection(editText.text.length) }
        // drop the watcher left over from a recycled row
        if(editText.tag is TextWatcher) editText.removeTextChangedListener(editText.tag as TextWatcher)

        // This runs after the old watcher is removed and before the new one is added. That way,
        // filling in the stored price neither overwrites another item nor triggers `action`.
        editText.setText(if (item.customPrice.isNullOrEmpty()) "" else "¥" + item.customPrice)
        val watcher = object : TextWatcher {
            // When the user types "5" into an empty field, the text is rewritten to "¥5". That
            // nested change stores "5" first. The outer call then also stores "5", because
            // `substringAfter` returns the whole string when "¥" is absent, so `action` runs
            // twice.
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    var content = it.toString()
                    // A lone "¥" left after deleting the digits clears the field, so `customPrice`
                    // becomes empty.
                    if (content == "¥") {
                        editText.setText("")
                        content = ""
                    }
                    if (content.isNotEmpty() && !content.contains("¥")) {
                        editText.setText("¥$content")
                        // The cursor is placed after the prefix and the typed digits, for example
                        // position 2 for "¥5".
                        editText.setSelection(content.length + 1)
                    }
                    item.customPrice = content.substringAfter("¥")
                    action()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        }
        editText.addTextChangedListener(watcher)
        // The tag is how the next bind of this recycled view finds this watcher and removes it.
        editText.tag = watcher
    }

}
