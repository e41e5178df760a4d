/*
 * Holds one named group of popular entries with a cover picture.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class PopularSelection(
    val name: String,//热卖专区，热卖专柜
    val coverPic: String,//热卖专区时才有图标
    val list: List<PopularSelectionItem>
)
