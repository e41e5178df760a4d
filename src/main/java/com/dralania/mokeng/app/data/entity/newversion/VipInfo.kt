/*
 * Bundles membership price, user profile and privileges, with Int flags and the end time kept as a
 * string.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class VipInfo(
    val vipPrice:String,//单价
    val nickName:String,//用户昵称
    val avatar:String,//用户头像
    val superVip:Int,//是否是会员
    val privilegeList:List<Privilege>,
    val hkRewardSwitch:Int,//是否显示开启奖励提示
    val superVipEndTime:String
)
