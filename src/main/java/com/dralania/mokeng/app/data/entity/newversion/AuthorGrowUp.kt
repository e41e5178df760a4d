/*
 * Holds author growth data: a mission count as text, rights grouped with a lock count, and levels.
 */
package com.dralania.mokeng.app.data.entity.newversion

/**
 * 作者成长
 *
 */
data class AuthorGrowUp(
    val missionNum: String,
    val rights: AuthorRightEntity,
    val levelList: MutableList<AuthorLevel>
) {
    /**
     * Pairs the rights list with its lockNum text.
     */
    data class AuthorRightEntity(
        val lockNum: String,
        val rightsList: MutableList<AuthorRight>
    )
}
