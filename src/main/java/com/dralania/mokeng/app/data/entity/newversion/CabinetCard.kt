/*
 * Holds one card's id, name, cover picture, two counts and a mutable list of LuckType entries.
 */
package com.dralania.mokeng.app.data.entity.newversion

import com.dralania.mokeng.app.data.entity.LuckType

data class CabinetCard(
    val id:String,
    val name:String,
    val coverPic:String,
    val cardNum:Int,
    val haveCardNum:Int,
    val skuList:MutableList<LuckType>
)
