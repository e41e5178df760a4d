/*
 * Bundles a SKU's display flag, user name and owned count with product details, optional proto
 * info and orders.
 */
package com.dralania.mokeng.app.data.entity.newversion

import com.dralania.mokeng.app.data.entity.OrderDetail

data class UserCenterProduct(
    var skuId: String,
    var isShow: Int,
    var userName: String,
    var ownProNum: Int,
    val productInfo: UserCenterProductProduct,
    val protoInfo: UserCenterProductProto? = null,
    val orderList: List<OrderDetail>
)
