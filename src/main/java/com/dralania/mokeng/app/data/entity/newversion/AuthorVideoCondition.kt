/*
 * Holds one video condition, with its title, subtitle and an integer state code.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class AuthorVideoCondition(
    val title: String,
    val subTitle: String,
    val state: Int
)
