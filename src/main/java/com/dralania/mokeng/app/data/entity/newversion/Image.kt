/*
 * Immutable data class holding an id, title, url and integer cover height and width.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class Image(
    val id: String,
    val title: String,
    val url: String,
    val coverHeight: Int,
    val coverWidth: Int
)
