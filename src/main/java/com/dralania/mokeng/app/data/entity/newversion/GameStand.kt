/*
 * Holds one pit's snapshot: prize, run state, troop and remaining-people counts, hint text and win
 * time. It also carries the current digger and the winner as nested records. All three classes
 * implement Serializable.
 */
package com.dralania.mokeng.app.data.entity.newversion

import java.io.Serializable

data class GameStand(
        val pitId:String,             //坑点ID
        val prize:String,               //坑点奖励
        val state:Int,              //状态 0空闲,1运行中,2已结束
        val giftList:List<String>?, //礼品图
        val activityEndTime:Long,      //活动结束时间 时间戳
        val soldierNum:Int,              //兵力
        @get:JvmName("getIsScout") val isScout:Int,   //是否侦察
        val restPeople:Int,  //剩余可用人数
        val winner:GameStandWin, //获胜者
        val nowStation: GameStandNow, //正在挖坑的用户
        val tips:String,  //提示文本
        val winSec:Int,  //获胜时间
) : Serializable {
    /**
     * Returns the same Int as the property. The property getter is renamed to getIsScout on the
     * JVM so that its signature does not clash with this method.
     */
    fun isScout() = isScout
    /**
     * User now digging the pit, with the start time held both as a String and as the Long
     * startTimeSec.
     */
    data class GameStandNow(
            val userId:String,
            val startTime:String,
            val userName:String,
            val userAvatar:String,
            val avatarFrame:String,
            val startTimeSec:Long
    ):Serializable

    /**
     * Winner record, required as the non-null winner field; its id field is named user_id while
     * the others are camelCase.
     */
    data class GameStandWin(
            val user_id:String,
            val hou:Int,
            val userName:String,
            val userAvatar:String,
            val avatarFrame:String
    ):Serializable

}
