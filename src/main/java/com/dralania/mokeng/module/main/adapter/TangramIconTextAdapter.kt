/*
 * Binds icon-and-text rows. An optional ImageSize shared by every row can resize the icon view
 * before the image loads. The size comes from setImageSize and is read on each convert, so it only
 * reaches rows bound after it is set.
 */
package com.dralania.mokeng.module.main.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.TangramIconText
import com.dralania.mokeng.app.dp2px

class TangramIconTextAdapter(data: MutableList<TangramIconText.IconTextInfo>) :
        BaseQuickAdapter<TangramIconText.IconTextInfo, BaseViewHolder>(R.layout.tangram_icontext_item, data) {

    /**
     * Null leaves every icon at the size its item layout gives it.
     */
    private var imageSize: TangramIconText.ImageSize? = null

    override fun convert(helper: BaseViewHolder, item: TangramIconText.IconTextInfo) {

        helper.setText(R.id.tangram_icontext_text, item.name)

        imageSize?.let {
            // Both sides must be positive. For example, 40 by 0 is skipped and the layout's size
            // stays.
            if (imageSize!!.width > 0 && imageSize!!.height > 0) {
                helper.getView<ImageView>(R.id.tangram_icontext_icon).run {
                    val layoutParams = layoutParams
                    layoutParams.width = imageSize!!.width.dp2px()
                    layoutParams.height = imageSize!!.height.dp2px()
                    // Assigning the params back makes the view lay out again at the new size.
                    setLayoutParams(layoutParams)
                }
            }
        }
        // With no override, Glide takes its target size from the ImageView, which reflects any
        // params set above.
        GlideArms.with(mContext).load(item.imgUrl)
                .into(helper.getView<View>(R.id.tangram_icontext_icon) as ImageView)

    }

    /**
     * This only stores the value and does not rebind. Call it before the data is shown, or notify
     * the adapter afterwards.
     */
    fun setImageSize(imageSize: TangramIconText.ImageSize?) {
        this.imageSize = imageSize
    }
}
