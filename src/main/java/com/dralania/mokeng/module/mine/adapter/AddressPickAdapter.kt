/*
 * Fills each address-picker row from an AddressInfo with the receiver, mobile number and full
 * address.
 */
package com.dralania.mokeng.module.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.AddressInfo
import com.dralania.mokeng.widget.TagTextView

class AddressPickAdapter(data: MutableList<AddressInfo>) : BaseQuickAdapter<AddressInfo, BaseViewHolder>(R.layout.mine_item_address_pick, data) {
    override fun convert(helper: BaseViewHolder, item: AddressInfo) {
        // The address view always gets a one-element tag list. The tag is the localized default
        // label only when isDefault is 1, so a value such as 0 or 2 gets no default label text.
        helper.setText(R.id.address_item_name, item.reciver)
                .setText(R.id.address_item_phone, item.mobile)
                .getView<TagTextView>(R.id.address_item_address).setContentAndTag(item.fullAddress, mutableListOf(if (item.isDefault == 1) mContext.getString(R.string.default_str) else ""))

    }
}
