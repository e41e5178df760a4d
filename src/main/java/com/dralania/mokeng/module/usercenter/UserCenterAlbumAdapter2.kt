/*
 * Binds each Topic into a single text view. It sets the view's text to the name and mirrors
 * item.selected into the view's selected state, so selected-state styling applies to that view.
 */
package com.dralania.mokeng.module.usercenter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.Topic

class UserCenterAlbumAdapter2(data: MutableList<Topic>)
    : BaseQuickAdapter<Topic, BaseViewHolder>(R.layout.user_item_center_album2, data) {
    override fun convert(helper: BaseViewHolder, item: Topic) {
        helper.setText(com.ixvavik.oqsl.R.id.userc_interaction, item.name).getView<View>(com.ixvavik.oqsl.R.id.userc_interaction).isSelected = item.selected
    }
}
