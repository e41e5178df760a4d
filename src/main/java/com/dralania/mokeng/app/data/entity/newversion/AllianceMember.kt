/*
 * Serializable member record whose only mutable field, selected, starts false and can change
 * without copying the object.
 */
package com.dralania.mokeng.app.data.entity.newversion

import java.io.Serializable

data class AllianceMember(
    val userId: String,
    val userName: String,
    val userAvatar: String,
    val userLevel: String,
    val role: Int,
    val nowScore: Int,
    var selected: Boolean = false
): Serializable
