/*
 * Serializable record of a mining activity's gift list, activity time, state, end time and
 * remaining people.
 */
package com.dralania.mokeng.app.data.entity.newversion

import java.io.Serializable

data class GameMining(
    val giftList: List<String>,
    val activityTime: String,
    val state: Int,
    val endTime: Long,
    val restPeople: Int
) : Serializable
