/*
 * Source-only annotation holding Long castle type codes 0 to 5; compare them against Long values,
 * not Int.
 */
package com.dralania.mokeng.app.constant

@Retention(AnnotationRetention.SOURCE)
annotation class GameCastleType {

    companion object {
        const val Main = 0L
        const val Thief = 1L
        const val Demolition = 2L
        const val Bouncer = 3L
        const val Hospital = 4L
        const val Scout = 5L
    }
}
