/*
 * Immutable task entry with texts, an icon, a coin amount and the integer counts myNum, num and
 * progress.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class Task(
    val title: String,
    val subTitle: String,
    val myNum: Int,
    val num: Int,
    val icon: String,
    val coin: Int,
    val progress: Int,
    val subTitle2: String
) {

}
