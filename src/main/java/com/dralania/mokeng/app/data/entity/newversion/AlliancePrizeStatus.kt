/*
 * Carries one alliance prize's type, state, winner and score; implementing Serializable lets
 * instances go through Java object serialization.
 */
package com.dralania.mokeng.app.data.entity.newversion

import java.io.Serializable

/**
 * prizeType and prizeState are plain Int codes, while score and pitNum are held as Strings.
 */
data class AlliancePrizeStatus(
    val id:String,
    val bigPrizeName:String,
    val bigPrizeImg:String,
    val prizeType:Int,
    val prizeState:Int,
    val prizeUserId:String,
    val prizeUserName:String,
    val prizeUserAvatar:String,
    val score:String,
    val pitNum:String
):Serializable
