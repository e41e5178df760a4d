/*
 * Binds each Deposit to a deposit_item row, with its pName as text and its coverPic loaded into
 * the image through GlideArms.
 */
package com.dralania.mokeng.module.newversion.adapter

import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.Deposit
import com.dralania.mokeng.app.dp2px

class DepositAdapter(data:MutableList<Deposit>):BaseQuickAdapter<Deposit, BaseViewHolder>(R.layout.deposit_item,data) {
    override fun convert(helper: BaseViewHolder, item: Deposit) {
        helper.setText(R.id.deposit_text,item.pName)
        // The image is requested at 96dp, center-cropped first and then given 8dp rounded corners,
        // so the corners are cut on the already cropped bitmap.
        GlideArms.with(mContext).load(item.coverPic).apply(RequestOptions().override(96.dp2px())
            .transform(CenterCrop(), RoundedCorners(8.dp2px()))).into(helper.getView<ImageView>(R.id.deposit_image))
    }
}
