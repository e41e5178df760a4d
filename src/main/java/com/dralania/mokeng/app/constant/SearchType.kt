/*
 * Integer search categories starting at 1; values 7 to 10 narrow product searches to secondhand,
 * blind box and the two Luck variants.
 */
package com.dralania.mokeng.app.constant

@Retention(AnnotationRetention.SOURCE)
annotation class SearchType {

    companion object {
        const val Interaction = 1
        const val Circle = 2
        const val User = 3
        const val ProtoType = 4
        const val Studio = 5
        const val Agent = 6
        const val Product_SecondHand = 7//二手
        const val Product_BlindBox = 8 //盲盒
        const val Product_Luck = 9//一番赏
        const val Product_Luck_MK = 10//陌客专享一番赏
    }
}
