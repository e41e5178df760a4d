package com.dralania.mokeng.app.event

import java.io.Serializable

/**
 * Product card attached to a chat ("TAG_Rong_Order"): id, name, price and cover of the product and
 * its type, sent as a custom message by ConversationActivity.
 */
class ConversationProduct(
    productId: String?,
    proName: String?,
    proPrice: Double,
    proCover: String?,
    var type: Int
) : Serializable {
    var id: String? = productId
    var name: String? = proName
    var price: Double = proPrice
    var avatar: String? = proCover
}
