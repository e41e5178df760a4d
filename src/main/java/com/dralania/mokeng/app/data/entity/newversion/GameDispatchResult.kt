/*
 * Serializable record whose coordinate and type can be reassigned, while the surplus and loss
 * counts and state are read-only.
 */
package com.dralania.mokeng.app.data.entity.newversion

import java.io.Serializable

data class GameDispatchResult(
    var coordinate: String,
    var type: Int,
    val weSurplusNum: Int,
    val weLossNum: Int,
    val enemyLossNum: Int,
    val state: Int
) : Serializable
