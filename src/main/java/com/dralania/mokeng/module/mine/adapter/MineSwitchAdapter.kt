/*
 * Shows switch settings as title rows and child rows, each with its own layout. Both kinds bind
 * the same way: label text, switch opened when status is 1, and switch taps sent to the
 * child-click listener.
 */
package com.dralania.mokeng.module.mine.adapter

import ch.ielse.view.SwitchView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.SwitchInfo
import com.dralania.mokeng.app.data.entity.SwitchInfo1

class MineSwitchAdapter(data: MutableList<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
    companion object{
        const val TYPE_TITLE = 1
        const val TYPE_CONTENT = 2
    }
    /**
     * Each view type needs its layout registered before any item of that type is bound.
     */
    init {
        addItemType(TYPE_TITLE,R.layout.mine_item_switch)
        addItemType(TYPE_CONTENT,R.layout.mine_item_switch_child)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        // The view type comes from the item's getItemType. A type 1 item must be a SwitchInfo and
        // a type 2 item a SwitchInfo1, or the cast throws.
        when(helper.itemViewType){
            TYPE_TITLE->{
                item as SwitchInfo
                helper.setText(R.id.mine_switch_name,item.content)
                        .getView<SwitchView>(R.id.mine_switch_switch).setOpened(item.status==1)
                helper.addOnClickListener(R.id.mine_switch_switch)
            }
            TYPE_CONTENT->{
                item as SwitchInfo1
                helper.setText(R.id.mine_switch_name,item.content)
                        .getView<SwitchView>(R.id.mine_switch_switch).setOpened(item.status==1)
                helper.addOnClickListener(R.id.mine_switch_switch)
            }
        }
    }
}
