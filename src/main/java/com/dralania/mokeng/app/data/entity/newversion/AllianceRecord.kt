/*
 * Holds one alliance record row, with the isBig flag stored as an Int.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class AllianceRecord(
    val id:String,
    val unionId:String,
    val totalDiamond:String,
    val matchNum:String,
    val num:String,
    val dateStr:String,
    @get:JvmName("getIsBig") val isBig:Int
) {
    fun isBig() = isBig
}
