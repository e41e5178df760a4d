/*
 * A value object holding money and count, both kept as strings rather than numbers.
 */
package com.dralania.mokeng.app.event

data class GameThiefBack(val money: String, val count: String) // 拆城当前金额/宝石回调
