/*
 * Plain integer codes 0 to 7 named by their number; each name carries nothing beyond its value.
 */
package com.dralania.mokeng.app.constant

@Retention(AnnotationRetention.SOURCE)
annotation class PayType {
    companion object {
        const val Zero = 0
        const val One = 1
        const val Two = 2
        const val Three = 3
        const val Four = 4
        const val Five = 5
        const val Six = 6
        const val Seven = 7
    }
}
