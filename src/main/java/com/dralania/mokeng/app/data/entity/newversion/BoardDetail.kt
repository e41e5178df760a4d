package com.dralania.mokeng.app.data.entity.newversion

import java.io.Serializable

/**
 * 坑位信息
 */
data class BoardDetail(
    val pitId: String,//坑位ID
    val userPitId: String,//拥有者坑位ID
    val x: String,//x轴
    val y: String,//y轴
    val s: String,//面积
    val l: Int,//丛林等级
    val t: Int,//等级类型
    val rate: String,//挖到概率
    val coordinate:String,//坐标
    val nowPrice:String,//当前估值
    val capturePrice:String,//被抢夺价
    val signNum:String,//签到次数
    val surplusIncome:String,//剩余收益
    val protoId :String?,//守卫id
    val coverPic:String,//封面
    val userId:String,//拥有者ID
    val userName:String,//用户名
    val userAvatar: String,//用户头像
    val avatarFrame :String,//头像框
    var safeSoldierNum:Int,//安全士兵数量
    var thiefSoldierNum:Int,//偷取士兵数量
    val thiefIncomePrice:Int,//偷取期临时收益
    var thiefUserId:String,//偷取士兵最高用户ID
    var isScout:Int,//侦查状态
    val gameType:Int,//游戏类型
    val shieldEndTime:Long,//护罩物品下次可用时间
    val haveShield:Int,//是否有护盾
    var selected:Boolean = false//是否被选中
):Serializable
