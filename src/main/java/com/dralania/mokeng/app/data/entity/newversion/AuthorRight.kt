/*
 * Describes one author right; lock and action stay raw integer codes.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class AuthorRight(
    val title: String,
    val intro: String,
    val level: String,
    val lock: Int,
    val action: Int
)
