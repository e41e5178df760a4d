/*
 * Immutable badge record; every field has a default, so an instance can be built with no
 * arguments.
 */
package com.dralania.mokeng.app.data.entity

data class BadgeInfo(

    val imgUrl: String? = null,
    val intro: String? = null,
    val isReach: Int = 0,
    val isRead: Int = 0,
    val name: String? = null,
    val type: Int = 0,
    val term: Int = 0,
    val termNow: Int = 0,
    val reachTime: String? = null,
    val isMax :Int = 0

)
