/*
 * Shows a grouped record list that mixes TreeRecord title rows and TreeRecord1 content rows in one
 * list, telling them apart by item type.
 */
package com.dralania.mokeng.module.product.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.TreeRecord
import com.dralania.mokeng.app.data.entity.TreeRecord1

class BountyRightAdapter2(data: MutableList<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    companion object {
        const val TYPE_TITLE = 1
        const val TYPE_CONTENT = 2
    }

    /**
     * Each item's itemType must be TYPE_TITLE or TYPE_CONTENT, because the row layout is chosen
     * from the types registered here.
     */
    init {
        addItemType(TYPE_TITLE, R.layout.tree_item_record)
        addItemType(TYPE_CONTENT, R.layout.tree_item_record_child)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when (helper.itemViewType) {
            TYPE_TITLE -> {
                // This cast assumes every title item is a TreeRecord. Any other class reporting
                // type 1 throws ClassCastException here.
                val data = item as TreeRecord
                helper.setText(R.id.mine_switch_name, data.name)
            }
            TYPE_CONTENT -> {
                val data = item as TreeRecord1
                helper.setText(R.id.mine_switch_name, data.userName)
                    .setText(R.id.mine_switch_content, data.skuProperties)

                // childType 4 gets "SP" and every other type gets "S". The level layout is shown
                // only for types 4 and 5, so type 5 displays "S" and all other types hide the
                // label.
                helper.setText(R.id.bounty_sku_item_text1, if (data.childType == 4) "SP" else "S")
                    .setGone(R.id.bounty_sku_item_level_layout, data.childType == 4 || data.childType == 5)
            }
        }
    }
}
