/*
 * Binds one ranked item per row: title, studio name, rank number, a price formatted to two
 * decimals, a cover image and a small studio avatar. Each row depends only on its own
 * TangramHorizontalViewpager, and the two Glide loads in convert are independent of each other.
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
import com.dralania.mokeng.app.data.entity.TangramHorizontalViewpager
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.utils.CommonUtils
import java.util.Locale

class TangramHorizontalViewpagerAdapter(data: MutableList<TangramHorizontalViewpager>) : BaseQuickAdapter<TangramHorizontalViewpager, BaseViewHolder>(R.layout.tangram_horizontal_viewpager_item, data) {


    override fun convert(helper: BaseViewHolder, item: TangramHorizontalViewpager) {
        helper.setText(R.id.tangram_viewpager_text, item.name)
                .setText(R.id.tangram_viewpager_user_name, item.studioName)//用户名称
                .setText(R.id.tangram_viewpager_ranking, "${item.sort}")//排名
                .setText(R.id.tangram_viewpager_price, CommonUtils.changTVsize(String.format(Locale.getDefault(), "%.2f", item.presentPrice), false))
        GlideArms.with(mContext).load(item.coverPic)
                .apply(RequestOptions().centerCrop().override(64.dp2px()).transform(CenterCrop(), RoundedCorners(8.dp2px())))
                .into(helper.getView<View>(R.id.tangram_viewpager_image) as ImageView);
        // The avatar follows the same pattern at a 16 square with a 4 radius.
        GlideArms.with(mContext).load(item.studioAvatar)
                .apply(RequestOptions().centerCrop().override(16.dp2px()).transform(CenterCrop(), RoundedCorners(4.dp2px())))
                .into(helper.getView<View>(R.id.tangram_viewpager_user_avatar) as ImageView);
    }


}
