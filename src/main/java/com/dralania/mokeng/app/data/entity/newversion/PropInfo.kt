/*
 * Immutable item record in which price is a String, while num and overLap are Ints.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class PropInfo(
    val propId: String,
    val intro: String,
    val img: String,
    val price: String,
    val des: String,
    val num: Int,
    val overLap: Int
)
