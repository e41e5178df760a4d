package com.dralania.mokeng.app.data.entity.newversion

/**
 *拉新返利中奖榜Bean
 */
data class InviteFreeWinnerBean(
    val money: String,//CCK总额
    val list: List<InviteLuckCount>   //中奖记录历史
)
