/*
 * One map station: its position as a coordinate string, safe and thief troop counts, thief income,
 * and a type code (1 normal pit, 2 shop pit).
 */
package com.dralania.mokeng.app.data.entity.newversion

data class GameStation(
        val id: String,//: "9",
        val state: Long,//: "0",
        val coverPic: String,
        val coordinate: String,//: "1,2",
        val safeSoldierNum: Int,//: 10,
        val thiefSoldierNum: Int,//: 10,
        val thiefIncomePrice: Int,//: 2,
        val m: Int,//: 0,
        val s: String,//: "0",
        val type: Int//:"1"普通坑点  2商店坑点
)
