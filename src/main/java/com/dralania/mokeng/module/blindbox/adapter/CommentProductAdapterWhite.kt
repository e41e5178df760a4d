/*
 * Binds product entries in the white style: a rounded picture with a grey placeholder, an
 * HTML-parsed name, a price with trailing zeros removed and a like count formatted through a
 * string resource.
 */
package com.dralania.mokeng.module.blindbox.adapter

import android.text.Html

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.data.entity.newversion.ProtoInfo

class CommentProductAdapterWhite(data: MutableList<ProtoInfo>) : BaseQuickAdapter<ProtoInfo, BaseViewHolder>(R.layout.comment_product_item_white, data) {

    override fun convert(helper: BaseViewHolder, item: ProtoInfo) {
        // The grey shape shows while loading; with no override, the picture decodes at the view's
        // size and is rounded at 12dp.
        GlideArms.with(mContext).load(item.avatar).placeholder(R.drawable.shape_c_eeeeee_8).apply(RequestOptions().transform(CenterCrop(), RoundedCorners(dp2px(12)))).into(helper.getView(R.id.comment_product_item_pic))

        helper.setText(R.id.comment_product_item_content, Html.fromHtml(item.name))  //特殊文字需解析
                .setText(R.id.comment_product_item_price, item.price.removeZero()) //去0
                .setText(R.id.comment_product_item_extra, mContext.getString(R.string.like_people, item.collNum))
    }

}
