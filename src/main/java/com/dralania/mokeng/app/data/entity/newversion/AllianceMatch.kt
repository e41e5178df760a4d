/*
 * Holds one alliance match as a Serializable value with three name strings, two optional
 * AllianceInfo records, an optional reward and four optional MatchContent lists, all defaulting to
 * null.
 */
package com.dralania.mokeng.app.data.entity.newversion

import java.io.Serializable

data class AllianceMatch(
    val nowName: String,
    val lastName: String,
    val lastName2: String,
    val lastUnion: AllianceInfo? = null,
    val lastUnion2: AllianceInfo? = null,
    val reward: MatchContent? = null,
    val lv1: List<MatchContent>? = null,
    val lv2: List<MatchContent>? = null,
    val lv3: List<MatchContent>? = null,
    val lv4: List<MatchContent>? = null
): Serializable
