/*
 * Carries an entry's id, name, cover, content and integer type, all read-only.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class UserPlaying(
    val coverPic:String,
    val id:String,
    val name:String,
    val type:Int,
    val content:String
)
