/*
 * Binds each MedalInfo into a medal row with name, level, intro and a center-cropped icon. Taps on
 * the description and the QR code go to the adapter's child click listener.
 */
package com.dralania.mokeng.module.coupon.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.MedalInfo

class MedalAdapter(data: MutableList<MedalInfo>) : BaseQuickAdapter<MedalInfo, BaseViewHolder>(R.layout.mine_medal_item, data) {

    override fun convert(helper: BaseViewHolder, item: MedalInfo) {
            // medal_desc is set twice and the second call wins. Type 1 shows the QR code and
            // leaves the description invisible but still holding its space. Other types remove the
            // QR code and show the description only when detailIntro is non-empty.
            helper.setText(R.id.medal_name, item.targetName)
                    .setText(R.id.medal_vip_level, item.name)
                    .setText(R.id.medal_intro, item.intro)
                    .setVisible(R.id.medal_desc, !TextUtils.isEmpty(item.detailIntro))
                    .setGone(R.id.medal_qr_code, item.type == 1)
                    .setVisible(R.id.medal_desc, item.type != 1 && !TextUtils.isEmpty(item.detailIntro))
                    .addOnClickListener(R.id.medal_desc, R.id.medal_qr_code)
            // centerCrop fills the icon bounds and crops the overflow.
            GlideArms.with(mContext).load(item.imgUrl)
                .centerCrop()
                .into(helper.getView<ImageView>(R.id.medal_vip_icon))
    }

}
