/*
 * Serializable wrapper pairing an AllianceInfo with experience fields, expansion conditions and
 * members; both lists are mutable, so holders can change them in place.
 */
package com.dralania.mokeng.app.data.entity.newversion

import java.io.Serializable

data class AllianceManager(
    val unionInfo: AllianceInfo,
    val exp: String,
    val targetExp: String,
    val progress: Int,
    val isMax: Int,
    val maxPeople: String,
    val reach: Int,
    val condList: MutableList<AllianceExpansionCond>,
    val userList: MutableList<AllianceMember>,
) : Serializable {
}
