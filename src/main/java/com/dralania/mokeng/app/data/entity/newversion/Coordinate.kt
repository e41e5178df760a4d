/*
 * Immutable value with string x, y, s and id, three nullable strings and an Int lu.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class Coordinate(
    val x: String,
    val y: String,
    val s: String,
    val un: String?,
    val ua: String?,
    val uId: String?,
    val id: String,
    val lu: Int
)
