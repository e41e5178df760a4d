package com.dralania.mokeng.app.data.entity.newversion

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * Serializable lets a Sku travel in an Intent or Bundle. Every field type must stay serializable.
 * The var fields (selected, last, state, overTime) hold view state changed in place.
 */
data class Sku(
    val id: String,
    val skuProperties: String,
    val skuPicture: String,
    val isVip: Int = 0,
    /**预定量*/
    val reserveNum: Int = 0,
    /**可用库存*/
    val availableStock: Int = 0,
    val reserveState: Int = -1,
    val price: Double,
    /**预定商品的预定价*/
    val reservePrice: Double? = null,
    /**预定商品的补款价 选中时修改价格*/
    val supplementPrice: Double? = null,
    val isSuperVip: Int = 0,
    var last: Boolean = false,//控制是否显示分割线
    var productName: String,
    var productId: String = "",
    var state: Int = 2,//抢购状态：1表示即将抢购 2表示抢购中 3表示已售罄 5表示预售开始00:00~08:00 即将抢购 08:00~08:30 抢购中 08:30~00:00 已售罄
    var selected: Boolean = false,
    var overTime: Int = 0,
    var protoId: String? = null,
    var oldPrice: Double? = null,
    val reserveCard: Int = 0,
    val oqThreshold: Double? = null,
    val reserveAheadPrice: Double? = null,
    val reserveSuppPrice: Double? = null
) : MultiItemEntity, Serializable {
    /**
     * Every Sku reports item type 2, so a multi-item adapter showing Skus needs a layout
     * registered for type 2.
     */
    override fun getItemType() = 2
}
