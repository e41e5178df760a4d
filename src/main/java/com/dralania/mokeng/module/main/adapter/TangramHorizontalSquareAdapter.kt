/*
 * Fills each square item with a name, a price and a rounded cover image from one
 * TangramHorizontalSquare. The adapter keeps no state of its own, so each row depends only on its
 * item.
 */
package com.dralania.mokeng.module.main.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.TangramHorizontalSquare
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.utils.CommonUtils

class TangramHorizontalSquareAdapter(data: MutableList<TangramHorizontalSquare>) :
        BaseQuickAdapter<TangramHorizontalSquare, BaseViewHolder>(R.layout.tangram_horizontal_square_item, data) {

    override fun convert(helper: BaseViewHolder, item: TangramHorizontalSquare) {
        // The price string goes through CommonUtils.changTVsize with one argument, unlike the
        // formatted two-argument call in TangramHorizontalViewpagerAdapter.
        helper
                .setText(R.id.tangram_square_text, item.name)
                .setText(R.id.tangram_square_price, CommonUtils.changTVsize(item.presentPrice))
        // The single-argument override requests a 96 by 96 square. CenterCrop runs before
        // RoundedCorners, so the 8 radius rounds the corners of the already cropped square.
        GlideArms.with(mContext).load(item.coverPic)
                .apply(RequestOptions().override(96.dp2px()).transform(CenterCrop(), RoundedCorners(8.dp2px())))
                .into(helper.getView<View>(R.id.tangram_square_image) as ImageView);
    }
}
