/*
 * Binds icon-and-text rows through a second item layout: each row gets its name and an icon loaded
 * from imgUrl.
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

class TangramIconTextAdapter2(data: MutableList<TangramIconText.IconTextInfo>) : BaseQuickAdapter<TangramIconText.IconTextInfo, BaseViewHolder>(R.layout.tangram_icontext_item2, data) {


    override fun convert(helper: BaseViewHolder, item: TangramIconText.IconTextInfo) {
        helper.setText(R.id.tangram_icontext_text, item.name)
        // Unlike TangramIconTextAdapter, the view is never resized here. The single-argument
        // override always requests a 58 by 58 bitmap, whatever size the layout gives the icon.
        GlideArms.with(mContext).load(item.imgUrl)
                .override(58.dp2px())
                .into(helper.getView<View>(R.id.tangram_icontext_icon) as ImageView);
    }

}
