/*
 * Binds each StudioInfo search result into a row with the studio title and intro, both rendered
 * from HTML. Glide loads the avatar, with a placeholder image while loading and an error image if
 * the load fails.
 */
package com.dralania.mokeng.module.home.adapter

import android.text.Html
import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.StudioInfo
import com.dralania.mokeng.app.dp2px

class SearchStudioAdapter(data: List<StudioInfo>) : BaseQuickAdapter<StudioInfo, BaseViewHolder>(R.layout.search_item_studio, data) {

    override fun convert(helper: BaseViewHolder, item: StudioInfo) {
        // A null title or intro falls back to an empty string, so Html.fromHtml always receives
        // text.
        helper.setText(R.id.search_item_studio_name, Html.fromHtml(item.title ?: ""))
                .setText(R.id.search_item_studio_intro, Html.fromHtml(item.intro ?: ""))
        // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped image and
        // not on the source image.
        GlideArms.with(mContext).load(item.avatar)
                .placeholder(R.mipmap.img_default_square)
                .error(R.mipmap.img_error_square)
                .apply(RequestOptions()
                        .transform(CenterCrop(), RoundedCorners(dp2px(4))))
                .into(helper.getView<ImageView>(R.id.search_item_studio_avatar))
    }
}
