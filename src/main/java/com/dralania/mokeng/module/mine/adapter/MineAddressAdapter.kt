/*
 * Binds each saved address to a row with receiver, phone and full address. The default icon is
 * marked selected when isDefault is 1. Taps on the default toggle, edit and delete views go to the
 * adapter's child-click listener.
 */
package com.dralania.mokeng.module.mine.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.AddressInfo

class MineAddressAdapter(data: MutableList<AddressInfo>) : BaseQuickAdapter<AddressInfo, BaseViewHolder>(R.layout.mine_item_address, data) {

    override fun convert(helper: BaseViewHolder, item: AddressInfo) {
        helper.setText(R.id.address_item_name, item.reciver)
                .setText(R.id.address_item_phone, item.mobile)
                .setText(R.id.address_item_address, item.fullAddress)
        helper.getView<View>(R.id.address_item_default_image).isSelected = item.isDefault==1
        helper.addOnClickListener(R.id.address_item_default_layout, R.id.address_item_edit, R.id.address_item_delete)
    }
}
