/*
 * A value object holding a Long type, an int completeType and an int leftSecond.
 */
package com.dralania.mokeng.app.event

data class GameQuick(val type: Long, val completeType: Int, val leftSecond: Int) // 快速完成
