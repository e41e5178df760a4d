/*
 * Immutable record of three strings: id, coverPic and pName, compared by value.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class Deposit(
    val id :String,
    val coverPic :String,
    val pName :String
)
