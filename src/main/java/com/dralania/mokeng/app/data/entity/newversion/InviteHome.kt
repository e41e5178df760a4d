package com.dralania.mokeng.app.data.entity.newversion

import java.math.BigDecimal

/**
 *邀请好友返利主页信息
 */
data class InviteHome(
    val userCckNum: BigDecimal, //当前CCK
    val cckDoubleRole: Int,//CCK翻倍规则，填写的数字就是对应的倍数哦
    val alertCckNum: BigDecimal, //CCK是否提示一次弹窗，如果大于0就开启弹窗流程，否则就直接弹一次CCK数量
    val shareText: String,//分享内容
    val rule: String,//规则内容
    val mlsNum: Int,//邀请运气值
    val luckList: List<InviteLuckCount>,//运气记录
    val bulletChatList: List<InviteLuckBarrage>,//弹幕
    val proList: List<InviteProduct>,//列表
    val freeList: List<InviteHistory>
)
