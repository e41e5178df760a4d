/*
 * Binds each StudioInfo into a row with the studio name, a counts line, an avatar and a nested
 * horizontal list of its work images. StudioAllImgAdapter fills the nested list from protoImgArr,
 * and tapping any of those images opens the studio home route.
 */
package com.dralania.mokeng.module.home.adapter

import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.StudioInfo
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.utils.decoration.HorizontalSpacingItemDecoration3

class StudioAllAdapter(data: List<StudioInfo>) : BaseQuickAdapter<StudioInfo, BaseViewHolder>(R.layout.studio_all_item, data) {

    override fun convert(helper: BaseViewHolder, item: StudioInfo) {
        helper.getView<RecyclerView>(R.id.studio_all_recycler).run {
            // The layout manager and the adapter are replaced on every bind, so a recycled row
            // does not keep the previous studio's images.
            layoutManager = LinearLayoutManager(this@StudioAllAdapter.mContext, RecyclerView.HORIZONTAL, false)
            // Rows are recycled, so without this check every rebind would add another spacing
            // decoration and the gaps would keep growing.
            if (itemDecorationCount == 0) {
                addItemDecoration(HorizontalSpacingItemDecoration3(dp2px(12), dp2px(8)))
            }
            adapter = StudioAllImgAdapter(item.protoImgArr).apply {
                setOnItemClickListener { _, _, _ ->
                    ARouter.getInstance()
                            .build("/PAGE/studio/home")
                            .withObject("KEY_OBJECT", StudioInfo().apply {
                                id = item.id
                                userId = item.userId
                            })
                            .navigation()
                }
            }
        }
        helper.setText(R.id.studio_all_name, item.title)
        // With protoNum 12 and newProtoNum 3, this shows "12款作品 · 上新3件".
        helper.setText(R.id.studio_all_desc, "${item.protoNum}款作品 · 上新${item.newProtoNum}件")
        GlideArms.with(mContext).load(item.avatar)
                .apply(RequestOptions().override(dp2px(44))
                        .transform(CenterCrop(), RoundedCorners(dp2px(8))))
                .into(helper.getView<ImageView>(R.id.studio_all_img))
    }
}
