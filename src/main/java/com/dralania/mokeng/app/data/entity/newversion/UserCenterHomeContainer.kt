/*
 * Pairs a role code with its list of UserCenterHome entries.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class UserCenterHomeContainer(
    val role: Int,
    val list: List<UserCenterHome>
)
