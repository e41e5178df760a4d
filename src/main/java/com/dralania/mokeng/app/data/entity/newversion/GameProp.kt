/*
 * Serializable prop record whose price stays a string while action, type and myNum are integers.
 */
package com.dralania.mokeng.app.data.entity.newversion

import java.io.Serializable

data class GameProp(
    val id: String,
    val action: Int,
    val price: String,
    val type: Int,
    val myNum: Int,
    val smallImg: String,
    val intro: String
) : Serializable
