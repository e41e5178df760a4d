/*
 * Holds five read-only buff values: an Int action and four strings.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class Buff(
        val action: Int,
        val des: String,
        val intro: String,
        val surplusTime: String,
        val param:String
){

}
