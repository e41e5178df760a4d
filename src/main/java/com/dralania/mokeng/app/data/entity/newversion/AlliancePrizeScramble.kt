/*
 * Holds one alliance prize scramble: its scores kept as strings, an end timestamp, prize image and
 * name, rule text, a person count and an optional user list.
 */
package com.dralania.mokeng.app.data.entity.newversion

/**
 * userList defaults to null, so callers may leave it out when constructing an instance.
 */
data class AlliancePrizeScramble(
    val id:String,
    val settleScore:String,
    val friendScore:String,
    val maxHelpScore:String,
    val totalScore:String,
    val overTimestamp:Long,
    val prizeImg:String,
    val prizeName:String,
    val rule:String,
    val personNum:Int,
    val userList:List<AlliancePerson>?=null
)
