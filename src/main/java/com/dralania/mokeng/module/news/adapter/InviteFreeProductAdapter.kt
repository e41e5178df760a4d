/*
 * Binds product rows with a count, stock limit text and a rounded 80dp cover image. When a limited
 * stock has run out, the row is dimmed and marked as sold out.
 */
package com.dralania.mokeng.module.news.adapter

import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.InviteProduct
import com.dralania.mokeng.app.dp2px

class InviteFreeProductAdapter(data: List<InviteProduct>) :
    BaseQuickAdapter<InviteProduct, BaseViewHolder>(R.layout.invite_free_item_product, data) {

    override fun convert(helper: BaseViewHolder, item: InviteProduct) {
        helper.setText(R.id.invite_item_product_num, item.cckNum.toString())
        // Sold out means a positive stock limit with no stock left. For example, cckStockAll 50
        // and cckStock 0 gives alpha 0.3 and shows the sold-out view. A cckStockAll of 0 counts as
        // unlimited, whatever cckStock holds.
        helper.setAlpha(
            R.id.invite_item_product_image,
            if (item.cckStockAll > 0 && item.cckStock <= 0) 0.3F else 1F
        )
        helper.setGone(R.id.invite_item_product_soldout, item.cckStockAll > 0 && item.cckStock <= 0)
        // Limited items show remaining stock over the total, such as 12/50. A limit of 0 or less
        // shows the unlimited text.
        helper.setText(
            R.id.invite_item_product_limit, if (item.cckStockAll > 0) "限量 " + item.cckStock + "/" + item.cckStockAll
            else "不限量"
        )
        // Crops the cover to the 80dp square before rounding its corners by 8dp.
        GlideArms.with(mContext).load(
            item.coverPic
        ).apply(
            RequestOptions().override(dp2px(80)).transform(
                CenterCrop(),
                RoundedCorners(dp2px(8))
            )
        ).into(helper.getView<ImageView>(R.id.invite_item_product_image))
    }
}
