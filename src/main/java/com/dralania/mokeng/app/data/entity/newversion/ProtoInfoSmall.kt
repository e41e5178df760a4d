/*
 * Immutable value bundling an item's id, avatar, name, price text and count.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class ProtoInfoSmall(
    val id: String,
    val avatar: String,
    val name: String,
    val price: String,
    val collNum: Int
)
