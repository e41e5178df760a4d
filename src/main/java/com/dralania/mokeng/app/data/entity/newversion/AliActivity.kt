/*
 * Holds a colour value and text content, which defaults to empty.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class AliActivity(
    val color: Int,
    val content: String = ""
)
