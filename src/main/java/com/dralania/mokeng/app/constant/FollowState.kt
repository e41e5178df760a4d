/*
 * Source-only annotation whose companion holds integer follow-relation codes 0 to 3.
 */
package com.dralania.mokeng.app.constant

@Retention(AnnotationRetention.SOURCE)
annotation class FollowState {

    companion object {
        const val UnFollow = 0
        const val Followed = 1
        const val FollowMutual = 2
        const val MySelf = 3
    }
}
