/*
 * Binds store items in one of two modes chosen by the type field. With type 1 the price slot shows
 * the owned count as "x" followed by the number. With type 0 it shows the price with a 24dp gold
 * icon and acts as a click target. With any value other than 0, the slot has no icon and no click
 * handling.
 */
package com.dralania.mokeng.module.game.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.data.entity.newversion.GameStore
import com.dralania.mokeng.widget.DrawableTextView1

class GameStoreBuyAdapter (data: MutableList<GameStore>) : BaseQuickAdapter<GameStore, BaseViewHolder>(R.layout.game_store_buy_item, data) {
    private var type : Int = 0//0购买 1使用

    /**
     * No notify call happens here, so rows that are already bound keep their old mode until they
     * are bound again.
     */
    fun setType(type:Int){
        this.type = type
    }

    override fun convert(helper: BaseViewHolder, item: GameStore) {
        helper.setText(R.id.game_store_name, item.intro)
            .setText(R.id.game_store_price, if(type == 1) "x${item.myNum}" else item.price)
        GlideArms.with(mContext)
            .load(item.img)
            .into(helper.getView<ImageView>(R.id.game_store_pic))
        if(type == 0) {
            helper.getView<DrawableTextView1>(R.id.game_store_price)
                .setDrawable(0, mContext.resources.getDrawable(R.mipmap.game_ic_gold), dp2px(24), dp2px(24))
            helper.addOnClickListener(R.id.game_store_price)
        } else {
            // Each thing that buy mode adds to a recycled view is cleared here: the icon, the
            // listener and the clickable flag.
            val price = helper.getView<DrawableTextView1>(R.id.game_store_price)
            price.setCompoundDrawables(null, null, null, null)
            price.setOnClickListener(null)
            price.isClickable = false
        }
    }
}
