package com.dralania.mokeng.app.data.entity.newversion

//邀请返利 中奖记录
data class InviteHistory(
    val userId: String,//邀请运气值的人
    val userName: String,//朋友用户名
    val userAvatar: String,//朋友头像
    val num: String,//邀请运气值
    val remark: String,//备注
    val createTime: String,//邀请启用时间
    val createTimeStamp: Long,//timestamp
    val pName: String //邀请人商品
)
