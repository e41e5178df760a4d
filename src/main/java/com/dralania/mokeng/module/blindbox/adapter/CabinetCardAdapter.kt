/*
 * Binds one card cabinet: its name, a collected count with progress, a large cover, and a
 * horizontal strip of its cards drawn by CabinetCardImageAdapter. Tapping any card in the strip
 * opens the card list route for this cabinet's id.
 */
package com.dralania.mokeng.module.blindbox.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.CabinetCard
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.utils.decoration.GridSpacingItemDecoration6
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl

class CabinetCardAdapter(data: MutableList<CabinetCard>) :BaseQuickAdapter<CabinetCard, BaseViewHolder>(R.layout.blindbox_item_card, data) {

    override fun convert(helper: BaseViewHolder, item: CabinetCard) {
        helper.setText(R.id.card_item_cabinet_name, item.name)
                .setText(R.id.card_item_cabinet_count, "已收集${item.haveCardNum}/${item.cardNum}")
                .setProgress(R.id.card_item_cabinet_progress, ((item.haveCardNum * 100 / item.cardNum)))
        GlideArms.with(mContext).load(item.coverPic).override(dp2px(343), dp2px(412)).into(helper.getView(R.id.card_item_cabinet_image))


        val recyclerView = helper.getView<RecyclerView>(R.id.card_item_cabinet_recycler)
        recyclerView.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        // Holders are reused, so adding a decoration on every bind would stack the spacing; the
        // count check keeps exactly one.
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(GridSpacingItemDecoration6(dp2px(16)))
        }
        // Each bind creates a fresh child adapter over a copy of skuList. bindToRecyclerView
        // attaches it, replacing whatever adapter a recycled holder had before.
        val adapter = CabinetCardImageAdapter(item.skuList.toMutableList())
        adapter.bindToRecyclerView(recyclerView)

        // The click position is ignored, so every thumbnail leads to the same list, passed item.id
        // under KEY_ID.
        adapter.setOnItemClickListener { _,_,_ ->
            ARouter.getInstance().build("/PAGE/blindBox/card/list").withString("KEY_ID",item.id)
                    .navigation(mContext, LoginNavigationCallbackImpl())
        }
    }
}
