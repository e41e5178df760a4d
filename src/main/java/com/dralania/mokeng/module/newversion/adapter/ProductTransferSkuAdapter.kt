/*
 * Binds each Sku to a transfer row showing its SKU text and its supplement payment.
 */
package com.dralania.mokeng.module.newversion.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.Sku
import com.dralania.mokeng.app.removeZero

class ProductTransferSkuAdapter(data: MutableList<Sku>) : BaseQuickAdapter<Sku, BaseViewHolder>(R.layout.product_activity_operate_transfer_sku, data) {
    override fun convert(helper: BaseViewHolder, item: Sku) {
        // The price line joins the supplement_payment string, a full-width colon, ¥ and removeZero
        // applied to supplementPrice's string form.
        helper.setText(R.id.proto_transfer_item_sku_name, item.skuProperties)
                .setText(R.id.proto_transfer_item_price, "${mContext.getString(R.string.supplement_payment)}：¥${removeZero(item.supplementPrice.toString())}")
    }
}
