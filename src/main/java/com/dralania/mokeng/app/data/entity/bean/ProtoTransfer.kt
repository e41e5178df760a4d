/*
 * Bundles a state code with its transfer records; the Sku list may be null.
 */
package com.dralania.mokeng.app.data.entity.bean

import com.dralania.mokeng.app.data.entity.newversion.Sku
import com.dralania.mokeng.app.data.entity.newversion.Trans

data class ProtoTransfer(
    val protoState: Int,
    val transList: List<Trans>,
    val skuList: List<Sku>?,
) {
}
