/*
 * One entry in a popular selection; its type chooses which screen it opens.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class PopularSelectionItem(
    val id: String,
    val name: String,
    val price: String,
    val avatar: String,
    val state: Int,
    val type: Int //1.跳转商品详情 2.玩家详情 3.更多商品
)
