/*
 * Value of name, icon, Int type and param; event defaults to null.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class DiamondFeature(
    val name: String,
    val icon: String,
    val type : Int,
    val param :String,
    val event :String? = null
)
