package com.dralania.mokeng.app.data.entity.newversion

/**
 * isAlert is an Int, so values other than 0 and 1 are not rejected here.
 */
data class TicketFreeJump(
    val isAlert:Int ,// 是否弹窗文字提醒：0=不需要 1=需要
    val alertText:String ,// 提醒内容
    val action:Int ,// 内跳动作
    val param:String ,// 跳转参数
) {
}
