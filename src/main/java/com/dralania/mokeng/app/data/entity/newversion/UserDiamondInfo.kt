/*
 * Groups a diamond amount kept as text with a list of DiamondFeature entries.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class UserDiamondInfo(
    val diamond:String,//钻石
    val text:String,
    val museumUrl:String,
    val iconList:List<DiamondFeature>
)
