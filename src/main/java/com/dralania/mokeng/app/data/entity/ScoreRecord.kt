package com.dralania.mokeng.app.data.entity

/**
 * 描述 : 积分记录
 */

data class ScoreRecord(
        var type: Int?=0,
        var des: String,
        var score: Int?=0,
        var scoreBefore: Int?=0,
        var scoreAfter: Int?=0,
        var createTime: String,
        var createTimeStr: String
)
