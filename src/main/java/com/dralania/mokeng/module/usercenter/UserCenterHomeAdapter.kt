/*
 * Binds each UserCenterHome to a user_item_center_home row: it sets the buy count, the visibility
 * of the state and show views, the row height and the cover image loaded with Glide.
 */
package com.dralania.mokeng.module.usercenter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.UserCenterHome
import com.dralania.mokeng.app.dp2px

class UserCenterHomeAdapter(data: List<UserCenterHome>)
    : BaseQuickAdapter<UserCenterHome, BaseViewHolder>(R.layout.user_item_center_home, data) {

    override fun convert(helper: BaseViewHolder, item: UserCenterHome) {
        // The height is chosen in dp from showCount, giving 375, 124 or 75 for 1, 3 or 5 and 0
        // otherwise, and is then converted to pixels.
        val h = when (item.showCount) {
            1 -> 375
            3 -> 124
            5 -> 75
            else -> 0
        }.dp2px()

        // The count is drawn at 60% opacity when state is 211 or lower, e.g. 200 gives 0.6 and 212
        // gives 1.0.
        helper.setText(R.id.userc_home_item_count, item.buyCounts.toString())
                .getView<View>(R.id.userc_home_item_count).alpha = if (item.state <= 211) 0.6f else 1.0f

        // An isShow of 0 hides both the state view and the show view, and any other value shows
        // them.
        helper.setGone(R.id.userc_home_item_state, item.isShow == 0)
                .setGone(R.id.userc_home_item_show, item.isShow == 0)
                .getView<View>(R.id.userc_home_item_layout).layoutParams.height = h

        GlideArms.with(mContext).load(item.coverPic).into(helper.getView<ImageView>(R.id.userc_home_item_pic))
    }
}
