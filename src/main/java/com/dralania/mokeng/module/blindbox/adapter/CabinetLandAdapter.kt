/*
 * Binds cabinet entries into landscape grid cells, lighting the centre image for entries whose
 * state is 1. While checkMode is on, entries with state 0 show a checkbox that reflects
 * item.checked and shake. Every bind reads checkMode, so the owner has to rebind the rows after
 * changing it.
 */
package com.dralania.mokeng.module.blindbox.adapter

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.data.entity.newversion.CabinetDfList

class CabinetLandAdapter(data: MutableList<CabinetDfList>) : BaseQuickAdapter<CabinetDfList, BaseViewHolder>(R.layout.cabinet_item_land, data) {

    /**
     * Only takes effect on rows bound after the change, since it is read inside convert and
     * nowhere else.
     */
    var checkMode = false

    override fun convert(helper: BaseViewHolder, item: CabinetDfList) {
        // The selected flag drives the image's state drawable: true for state 1, false for any
        // other state.
        helper.getView<ImageView>(R.id.land_item_center).isSelected = item.state == 1
        helper.getView<ImageView>(R.id.land_item_check).isSelected = item.checked
        // setGone shows the view when its flag is true and removes it otherwise, so the checkbox
        // appears only for state 0 entries in check mode.
        helper.setGone(R.id.land_item_check, checkMode && item.state == 0)
        if (checkMode && item.state == 0)
            helper.getView<View>(R.id.land_item_main).startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.shake_anim))
        else
            helper.getView<View>(R.id.land_item_main).clearAnimation()
        // The avatar loads at a 24dp square, centre-cropped first, then rounded at 4dp.
        GlideArms.with(mContext).load(item.userAvatar).apply(RequestOptions().override(dp2px(24)).transform(CenterCrop(), RoundedCorners(dp2px(4)))).into(helper.getView(R.id.land_item_bottom_image))
    }

}
