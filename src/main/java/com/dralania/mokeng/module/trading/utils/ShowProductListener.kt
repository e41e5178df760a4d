/*
 * Callback interface with one method that receives a single TradingProductShow.
 */
package com.dralania.mokeng.module.trading.utils

import com.dralania.mokeng.module.trading.bean.TradingProductShow

interface ShowProductListener {
    fun showProduct(product: TradingProductShow)
}
