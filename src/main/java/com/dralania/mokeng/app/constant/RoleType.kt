/*
 * Integer account roles: Player 0, Agent 1, Studio 2, source-retained only.
 */
package com.dralania.mokeng.app.constant

@Retention(AnnotationRetention.SOURCE)
annotation class RoleType {
    companion object {
        const val Player = 0
        const val Agent = 1
        const val Studio = 2
    }
}
