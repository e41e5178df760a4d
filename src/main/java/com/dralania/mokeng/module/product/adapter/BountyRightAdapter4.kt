/*
 * Binds a flat list of TreeRecord1 items into the record-child layout, showing the user name and
 * pName with the level badge always hidden.
 */
package com.dralania.mokeng.module.product.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.TreeRecord1

class BountyRightAdapter4(data: MutableList<TreeRecord1>) : BaseQuickAdapter<TreeRecord1, BaseViewHolder>(R.layout.tree_item_record_child, data) {

    override fun convert(helper: BaseViewHolder, item: TreeRecord1) {
        helper.setText(R.id.mine_switch_name, item.userName)
            .setText(R.id.mine_switch_content, item.pName)
            .setGone(R.id.bounty_sku_item_level_layout, false)
    }
}
