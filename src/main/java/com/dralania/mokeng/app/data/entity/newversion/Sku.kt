/*
 * Models one SKU row for list adapters and order screens. The primary constructor holds all stored
 * data. The secondary constructors map differently shaped inputs onto it. The alias properties
 * below expose those same fields under other names, so a write through either name changes the one
 * stored value.
 */
package com.dralania.mokeng.app.data.entity.newversion

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * Every field is a String, number or Boolean, so Java serialization needs nothing more. When a
 * constructor leaves them out, reserveState defaults to -1 and state defaults to 2.
 */
data class Sku(
    var id: String,
    var skuProperties: String,
    var skuPicture: String,
    val isVip: Int = 0,
    /**预定量*/
    val reserveNum: Int = 0,
    /**可用库存*/
    var availableStock: Int = 0,
    val reserveState: Int = -1,
    var price: Double,
    /**预定商品的预定价*/
    var reservePrice: Double? = null,
    /**预定商品的补款价 选中时修改价格*/
    var supplementPrice: Double? = null,
    val isSuperVip: Int = 0,
    var last: Boolean = false,//控制是否显示分割线
    var productName: String,
    var productId: String? = "",
    var state: Int = 2,//抢购状态：1表示即将抢购 2表示抢购中 3表示已售罄 5表示预售开始00:00~08:00 即将抢购 08:00~08:30 抢购中 08:30~00:00 已售罄
    var selected: Boolean = false,
    var overTime: Int = 0,
    var protoId: String? = null,
    var oldPrice: Double? = null,
    var reserveCard: Int = 0,
    val oqThreshold: Double? = null,
    var reserveAheadPrice: Double? = null,
    val reserveSuppPrice: Double? = null,
    val isActivitySubject: Int = 0
) : MultiItemEntity, Serializable {
    /** Empty sku, filled in through the properties below (see PageUtils.transAndSpotOrderAction). */
    constructor() : this("", "", "", price = 0.0, productName = "")

    /** Order-page form: the product name comes as title, the reserve card flag as onlineCardPic. */
    constructor(id: String, skuProperties: String, skuPicture: String, isVip: Int, reserveNum: Int, availableStock: Int,
                reserveState: Int, price: Double, reservePrice: Double?, supplementPrice: Double?, title: String,
                limitAmount: Double? = null, onlineCardPic: Int, protoId: String?) : this(id, skuProperties, skuPicture,
        isVip, reserveNum, availableStock, reserveState, price, reservePrice, supplementPrice, productName = title,
        protoId = protoId, reserveCard = onlineCardPic, reserveAheadPrice = limitAmount)

    /** Auction order forms (one unit at the winning price). */
    constructor(id: String, skuProperties: String, skuPicture: String, quantity: Int, price: Double, marketPrice: Double?,
                profitPrice: Double?, stockName: String) : this(id, skuProperties, skuPicture, availableStock = quantity,
        price = price, reservePrice = marketPrice, supplementPrice = profitPrice, productName = stockName)

    /**
     * Argument types make this call resolve to the auction constructor, not the primary one. For
     * example, buyNum 2, reMoney 9.9, buyMoney 5.0 and totalMoney 12.0 give availableStock 2,
     * price 9.9, reservePrice 5.0 and supplementPrice 12.0. Title and pic fill skuProperties and
     * skuPicture.
     */
    constructor(skuId: String, title: String, pic: String, reMoney: Double, buyMoney: Double?, totalMoney: Double?,
                buyNum: Int, productName: String) : this(skuId, title, pic, buyNum, reMoney, buyMoney, totalMoney, productName)

    /**
     * These accessors have no storage of their own; each one reads and writes a constructor field,
     * so setting count = 3 sets availableStock to 3. They sit outside the primary constructor, so
     * equals, hashCode, copy and toString ignore them.
     */
    var title: String get() = skuProperties; set(value) { skuProperties = value }
    var thumbnail: String get() = skuPicture; set(value) { skuPicture = value }
    var count: Int get() = availableStock; set(value) { availableStock = value }
    var name: String get() = productName; set(value) { productName = value }
    /**
     * The names cross over: supplementaryPrice maps to reservePrice, and retainage maps to
     * supplementPrice.
     */
    var supplementaryPrice: Double? get() = reservePrice; set(value) { reservePrice = value }
    var retainage: Double? get() = supplementPrice; set(value) { supplementPrice = value }
    var reserve: Double? get() = oldPrice; set(value) { oldPrice = value }
    var aheadMoney: Double? get() = reserveAheadPrice; set(value) { reserveAheadPrice = value }

    /**
     * Every Sku reports view type 2 to the adapter library's multi-item lists, whichever
     * constructor built it.
     */
    override fun getItemType() = 2
}
