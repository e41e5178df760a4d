/*
 * One user-center home entry; only showCount and isShow stay mutable after construction.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class UserCenterHome(
    val id: String,
    val skuId: String,
    val state: Int,
    val coverPic: String,
    val buyCounts: Int,
    var showCount: Int,
    var isShow: Int,//展示
    val targetId: String,
    val pId: String
) {
    /**
     * JvmName avoids a JVM signature clash with the property's own setter.
     */
    @JvmName("showCount") fun setShowCount(value: Int) { showCount = value }
}
