/*
 * Binds auction product types to label chips whose selected state follows each item's selected
 * flag. The delete icon is always hidden, though its click is still registered with the adapter.
 */
package com.dralania.mokeng.module.auction.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.AuctionProductType

class AuctionTypeAdapter(data: MutableList<AuctionProductType>) : BaseQuickAdapter<AuctionProductType, BaseViewHolder>(R.layout.auction_item_label, data) {
    override fun convert(helper: BaseViewHolder, item: AuctionProductType) {
        helper.setText(R.id.auction_new_label_name,item.name)
                .setVisible(R.id.auction_new_label_delete,false)
                .addOnClickListener(R.id.auction_new_label_delete)

        // Setting isSelected lets any state-list drawable or color on the label show whether this
        // type is chosen.
        helper.getView<View>(R.id.auction_new_label_name).isSelected=item.selected
    }
}
