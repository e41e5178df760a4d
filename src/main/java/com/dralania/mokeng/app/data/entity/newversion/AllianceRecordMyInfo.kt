/*
 * Read-only holder for rank, prize, score and two diamond figures, all kept as Strings.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class AllianceRecordMyInfo(
    val rankNum: String,
    val donateDiamond: String,              //捐钻信息
    val prizeNum: String,
    val score: String,                //积分
    val diamond: String,                //捐钻信息
)
