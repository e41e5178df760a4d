/*
 * Source-only gender codes where Woman is 0 and Man is 1.
 */
package com.dralania.mokeng.app.constant

@Retention(AnnotationRetention.SOURCE)
annotation class GenderType {
    companion object {
        const val Woman = 0
        const val Man = 1
    }
}
