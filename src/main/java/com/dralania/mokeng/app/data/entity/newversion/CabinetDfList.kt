/*
 * Holds one user entry with a state and a checked flag, false by default.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class CabinetDfList(
    val id:String,
    val state:Int,
    val userAvatar:String,
    val userName:String,
    val userId:String,
    var checked:Boolean=false
)
