package com.dralania.mokeng.app.data.entity.newversion

/**
 * Score and diamond are strings; parse them before comparing or summing across matches.
 */
data class AllianceRecordMy(
    val matchNum: String,                    //比赛第几场
    val matchName: String,              //名称
    val unionId: String,//联盟id
    val unionName: String,//联盟名
    val unionAvatar: String,//联盟头像
    val score: String,              //积分
    val diamond: String//捐钻信息
)
