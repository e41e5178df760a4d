/*
 * Renders each AuctionProductType as a label cell in the moli_type_item_label1 layout, showing its
 * name and its selected state, with the delete icon hidden.
 */
package com.dralania.mokeng.module.newversion.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.AuctionProductType

class MoliTypeAdapter1(data: List<AuctionProductType>) : BaseQuickAdapter<AuctionProductType, BaseViewHolder>(R.layout.moli_type_item_label1, data) {
    override fun convert(helper: BaseViewHolder, item: AuctionProductType) {
        // The delete icon is made invisible but stays registered for child clicks; getView must
        // end the chain, since it returns a View rather than the holder, so selection is applied
        // last.
        helper.setText(R.id.auction_new_label_name, item.name).
            setVisible(R.id.auction_new_label_delete, false).
            addOnClickListener(R.id.auction_new_label_delete).
            getView<View>(R.id.auction_new_label_name).setSelected(item.selected)
    }
}
