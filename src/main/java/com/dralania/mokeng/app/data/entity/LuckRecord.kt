/*
 * Describes one luck record: winner, received spec, order state, creation time and prize name.
 */
package com.dralania.mokeng.app.data.entity

/**
 * Only childType is required; every other field defaults to null, so readers must handle missing
 * values.
 */
data class LuckRecord(
    val userId :String? =null,// 获奖人用户ID

        val userAvatar:String? =null,// 头像

        val userName:String? =null,// 用户名称

        val skuProperties:String? =null,// 获得规格

        val childType:Int,//子订单状态：childType :1-待发货，2-已发货，3-已完结，4-已取消，5-退货中，6-退货完成，7-平台审核中
    val      createTimeStamp:Long? =null,// 创建时间时间戳

        val      createTime:String? =null,// 创建时间

        val      createTimeMinStr:String? =null,// 创建时间（x天前）

        val      targetName:String?=null,// 奖品名称

        val      remark:String?=null,// 备注

        val pId:String?=null
)
