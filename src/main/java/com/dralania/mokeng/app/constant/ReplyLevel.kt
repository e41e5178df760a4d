/*
 * Source-only integer reply nesting levels 0, 1 and 2.
 */
package com.dralania.mokeng.app.constant

@Retention(AnnotationRetention.SOURCE)
annotation class ReplyLevel {
    companion object {
        const val Level_0 = 0
        const val Level_1 = 1
        const val Level_2 = 2
    }
}
