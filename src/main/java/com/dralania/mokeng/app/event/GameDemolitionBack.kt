/*
 * A Serializable value pairing a numeric type with a count that is kept as text.
 */
package com.dralania.mokeng.app.event

import java.io.Serializable

data class GameDemolitionBack(val type: Long, val count: String) : Serializable // 拆除回调
