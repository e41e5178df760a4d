package com.dralania.mokeng.app.data.entity.newversion

/**
 * mlsNum doubles as the total chance count; luckList is never null.
 */
data class InviteLuckData(
    val rule: String, // 规则
    val mlsNum: Int, //mowaLuck次数,也是总机会次数
    val cckDoubleRole: Int, // 可以开启 CCK 机会
    val luckList: List<InviteLuckCount>
)
